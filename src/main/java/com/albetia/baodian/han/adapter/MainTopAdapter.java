/*
 * Supplies the pages of a banner pager. Each page is an ImageView built in code that shows an
 * entry's picture, and tapping it opens InfoDeatilsActivity with that entry's content address. The
 * type string given to the constructor decides which color resource the detail screen receives as
 * its background. instantiateItem adds each page to the container and destroyItem removes it. The
 * page view itself is the key object, which isViewFromObject compares by identity.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.baodian.han.InfoDeatilsActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.MainImageModel;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.List;

public class MainTopAdapter extends PagerAdapter{

    private Context context;
    private List<MainImageModel> list;
    private ImageUtils imageUtils;
    /**
     * Compared against "0" on every click, so it must not be null: "0" selects one background
     * color and any other value selects the other.
     */
    private String type="";

    public MainTopAdapter(Context context, List<MainImageModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
        // Unlike the list adapters, this loader is obtained with no cache location argument.
        imageUtils = ImageUtils.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is enough to match a
        // page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not kept once they are destroyed; instantiateItem rebuilds them from the list
        // when they come back.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default drawable stays visible until the loader sets the real picture, or for good
        // if the address is empty.
        imageView.setImageResource(R.drawable.default_image);
        final MainImageModel model = list.get(position);
        String images = model.getHelp_photo();
        Log.i("xiao", "images=="+images);
        if(TextUtils.isEmpty(images)){
            imageView.setImageResource(R.drawable.default_image);
        }else{
            imageUtils.loadImage(imageView, images, null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,InfoDeatilsActivity.class);
                // The color resource ID is looked up by name at the moment of the click, using
                // main_top_han_bg for type "0" and info_text_color_light_blue otherwise.
                int bg_id = 0;
                if(type.equals("0")){
                     bg_id = SystemUtils.getResourceID(context, "main_top_han_bg", "color");
                }else{
                     bg_id = SystemUtils.getResourceID(context,  "info_text_color_light_blue", "color");
                }
                // The ID is sent as text, made by appending an empty string to the int. The type
                // extra is always "0", whatever this adapter's own type is.
                intent.putExtra("bg",bg_id+"");
                intent.putExtra("url",model.getHelp_content_url());
                intent.putExtra("type","0");
                context.startActivity(intent);
            }
        });
        // The page must be added to the container before it is returned; destroyItem later removes
        // the same object.
        container.addView(imageView);
        return  imageView;
    }
}

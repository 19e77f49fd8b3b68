/*
 * Binds forum posts to rows showing the poster's round avatar, name, time, text and a grid of
 * attached photos. Row views are cached in a ViewHolder on the row's tag. On each bind, a new
 * PlasticPostGridAdapter is built over the post's photo list and set on the row's grid, using a
 * cell width worked out once in the constructor. Tapping a grid cell opens ImageBrowerActivity
 * with all thumbnail and full-size addresses and the tapped index. Posts without photos hide the
 * grid.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.PlasticPostBarModel;
import com.albetia.baodian.han.model.PostImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlasticPostBarAdapter extends SimpleBaseAdapter<PlasticPostBarModel>{
    /**
     * Holds only the grid adapter from the most recent getView call; each row's grid keeps its own
     * adapter through setAdapter.
     */
    private PlasticPostGridAdapter adapter;
    private int width=0;
    public PlasticPostBarAdapter(Context context, List<PlasticPostBarModel> list) {
        super(context, list);
        // The cell width is the screen width minus dip2px of 50, divided among the 4 grid columns.
        // For a width of 1080 with dip2px returning 150, (1080 - 150) / 4 = 232.5, which integer
        // division truncates to 232.
        width = (ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context,50))/4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads list.get(position) before anything else, so position must already be within the
        // list.
        Log.i("9","position===="+position+"====="+list.get(position).getPost_content());
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_post_bar_list,null);
            holder.imageView = (CircleImageView)convertView.findViewById(R.id.iv_post_photo);
            holder.nameTextView=(TextView)convertView.findViewById(R.id.tv_post_name);
            holder.timeTextView=(TextView)convertView.findViewById(R.id.tv_post_time);
            holder.contentTextView=(TextView)convertView.findViewById(R.id.tv_post_content);
            holder.gridView=(AtMostGridView)convertView.findViewById(R.id.gv_post_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            Log.i("devuser", "holder is===="+holder);
            // The avatar is cleared so that a recycled row does not show the previous poster's
            // photo.
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        final PlasticPostBarModel model = list.get(position);
        // A null or empty avatar address shows the default drawable instead of calling the loader.
        if (TextUtils.isEmpty(model.getMember_photo())) {
            holder.imageView.setImageResource(R.drawable.default_image);
        } else {
            imageUtils.loadImage(holder.imageView,  model.getMember_photo(), null);
        }

        holder.nameTextView.setText(model.getMember_name());
        holder.timeTextView.setText( model.getPublish_time());
        holder.contentTextView.setText( model.getPost_content());

        final List<PostImageModel> photoModels = model.getPhoto_list();
        GridView gridView = holder.gridView;
        Log.i("9","model.get="+(photoModels == null ? 0 : photoModels.size())+"=="+position);

        // A null photo list is treated the same as an empty one and hides the grid. The 4 columns
        // set here match the divisor used for the cell width.
        if (photoModels != null && photoModels.size() > 0) {
            gridView.setNumColumns(4);
            gridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter on every bind makes a recycled row's grid show the current
            // post's photos.
            adapter = new PlasticPostGridAdapter(context, photoModels,width);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(photoModels.size()==0){

                    }else {
                        List<String> smallList = new ArrayList<>();
                        List<String> bigList = new ArrayList<>();
                        // The two lists are built side by side, so the same index refers to the
                        // same photo in both.
                        for (int i = 0; i < photoModels.size(); i++) {
                            smallList.add(photoModels.get(i).getThumb_img());
                            bigList.add(photoModels.get(i).getBig_img());
                        }
                        Intent intent = new Intent(context, ImageBrowerActivity.class);
                        intent.putExtra("list",(Serializable)smallList);
                        intent.putExtra("big",(Serializable)bigList);
                        intent.putExtra("bg",R.color.plastic_top);
                        // The viewer opens at the tapped photo; for example, tapping the third
                        // cell sends 2.
                        intent.putExtra("posi",position);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // GONE also removes the grid's space from the row, so posts without photos take up
            // less height.
            gridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder{
        private CircleImageView imageView;
        private TextView nameTextView,timeTextView,contentTextView;
        private AtMostGridView gridView;
    }
}

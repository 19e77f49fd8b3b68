/*
 * Binds category entries to rows that show a name, a rounded picture and a line of item counts.
 * Row views are inflated once and cached in a ViewHolder on the row's tag, and a reused row gets
 * its picture reset to the default before rebinding. Pictures load through the ImageUtils instance
 * built in the constructor, and the counts line comes from a string resource format.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class InfoTypeAdapter extends SimpleBaseAdapter<InfoMainTypeModel>{
    public InfoTypeAdapter(Context context, List<InfoMainTypeModel> list) {
        super(context, list);
        imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_info_type_list, null);
            holder.titleTextView = getViewByID(convertView, R.id.tv_info_type_title);
            holder.photoImageView = getViewByID(convertView,R.id.img_information);
            holder.numTextView = getViewByID(convertView,R.id.tv_info_type_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            // The picture is cleared first so that a recycled row does not keep showing the
            // previous category's image.
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }
        InfoMainTypeModel model = list.get(position);
        holder.titleTextView.setText(model.getCategory_name());
        String image = model.getCategory_photo();
        // An empty or null photo address shows the default drawable instead of calling the loader.
        if(TextUtils.isEmpty(image)){
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }else{
            imageUtils.loadImage(holder.photoImageView, image, null);
        }

        // The info_type_num format is filled in argument order, first the total information count
        // and then the new count. For counts 12 and 3, the first placeholder receives 12 and the
        // second receives 3, so the resource must hold two placeholders that accept these values.
        holder.numTextView.setText(String.format(context.getString(R.string.info_type_num), model.getInformation_count(), model.getNew_information_count()));

        return convertView;
    }
    private class ViewHolder{
        TextView titleTextView,numTextView;
        RoundImageView photoImageView;
    }
}

/*
 * Binds category entries to list rows that show a category name and picture. Each row is inflated
 * once, and its title and image views are kept in a ViewHolder on the row's tag so reused rows
 * only rebind data. The picture is fetched with Glide, with a default drawable as placeholder.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

public class InfoMainListAdapter extends SimpleBaseAdapter<InfoMainTypeModel> {

    public InfoMainListAdapter(Context context, List<InfoMainTypeModel> list) {
        super(context, list);
        imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_info_main_list,null);
            holder.titleTextView = getViewByID(convertView,R.id.tv_type_title);
            holder.photoImageView = getViewByID(convertView,R.id.iv_type_image);
            convertView.setTag(holder);
        }else{
            // A recycled row needs no manual image reset, because the Glide request below puts the
            // placeholder back before the new picture arrives.
            holder = (ViewHolder)convertView.getTag();
        }
        InfoMainTypeModel model = list.get(position);
        holder.titleTextView.setText(model.getCategory_name());
        String image = model.getCategory_photo();

        // The request is bound to the application context rather than an activity. into() replaces
        // any earlier request on the same image view, so a recycled row does not end up with the
        // previous category's picture.
        Glide.with(context.getApplicationContext())
                .load( image)
                .placeholder(R.drawable.default_image)
                .into(holder.photoImageView);

        return convertView;
    }
    private class ViewHolder{
        TextView titleTextView;
        ImageView photoImageView;
    }
}

/*
 * Binds information articles to rows showing a title, publish time, view count, comment count and
 * a rounded thumbnail. On first use getView inflates the row and caches its five child views in a
 * ViewHolder; on a recycled row it resets the thumbnail before rebinding. The time and both counts
 * are each wrapped in their own string resource format. Thumbnails load through the ImageUtils
 * instance created in the constructor, and a default drawable is used when the address is empty.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.InformationListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class InformationListAdapter extends SimpleBaseAdapter<InformationListModel>{

    public InformationListAdapter(Context context, List<InformationListModel> list) {
        super(context, list);
        imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_information_list,null);
            holder.commentNumTextView = getViewByID(convertView, R.id.tv_comment_num);
            holder.lookNumTextView = getViewByID(convertView,R.id.tv_look_num);
            holder.titleTextView = getViewByID(convertView,R.id.tv_information_title);
            holder.timeTextView = getViewByID(convertView,R.id.tv_publish_time);
            holder.photoImageView = getViewByID(convertView,R.id.img_information);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            // Without this reset, a recycled row would show the previous article's thumbnail until
            // a new one is set.
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }

        InformationListModel model = list.get(position);
        holder.titleTextView.setText(model.getInformation_title());
        // Each of these three resources takes one value in its placeholder; for example, a visit
        // count of 250 fills the single slot of look_num.
        holder.timeTextView.setText(String.format(context.getString(R.string.publish_time),model.getPublish_time()));
        holder.lookNumTextView.setText(String.format(context.getString(R.string.look_num), model.getVisit_count()));
        holder.commentNumTextView.setText(String.format(context.getString(R.string.comment_num),model.getComment_count()));
        String image = model.getInformation_thumb_img();
        // A null or empty thumbnail address shows the default drawable and skips the loader.
        if(TextUtils.isEmpty(image)){
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }else{
            imageUtils.loadImage(holder.photoImageView, image, null);
        }

        return convertView;
    }
    private class ViewHolder{
        TextView commentNumTextView, lookNumTextView, titleTextView,timeTextView;
        RoundImageView photoImageView;
    }
}

/*
 * Binds comment entries to list rows. Each row shows the commenter's name, the comment time, the
 * comment text and a circular avatar. getView inflates a row only when no recycled one is offered,
 * keeps its child views in a ViewHolder stored as the row's tag, and on later reuse only rebinds
 * data. Avatars load through the ImageUtils instance set up in the constructor with the image
 * cache location, and a default drawable is shown when an entry has no photo address.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.InfoCommentListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.CircleImageView;

import java.util.List;

public class InfoCommListAdapter extends SimpleBaseAdapter<InfoCommentListModel>{
    public InfoCommListAdapter(Context context, List<InfoCommentListModel> list) {
        super(context, list);
        // The loader is fetched once with the cache location and then reused by every getView call
        // on this adapter.
        imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to recycle, so the layout is inflated and
        // its four views are looked up and cached; this lookup happens only here.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_info_comm_list, null);
            holder.nameTextView = getViewByID(convertView,R.id.tv_comm_name);
            holder.timeTextView = getViewByID(convertView,R.id.tv_comm_time);
            holder.contenTextView = getViewByID(convertView,R.id.tv_comm_content);
            holder.photoImageView = getViewByID(convertView,R.id.iv_comm_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            // A recycled row still shows the avatar of the item it last displayed, so it is reset
            // before rebinding and the old picture cannot linger on the new entry.
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }
        InfoCommentListModel model = list.get(position);
        holder.nameTextView.setText(model.getMember_name());
        holder.timeTextView.setText(model.getComment_time());
        holder.contenTextView.setText(model.getComment_content());
        String image = model.getMember_photo();
        // A null or empty photo address skips the loader and shows the default drawable.
        if(TextUtils.isEmpty(image)){
            holder.photoImageView.setImageResource(R.drawable.default_image);
        }else{
            imageUtils.loadImage(holder.photoImageView, image, null);
        }

        return convertView;
    }
    private class ViewHolder{
        TextView nameTextView,timeTextView,contenTextView;
        CircleImageView photoImageView;
    }
}

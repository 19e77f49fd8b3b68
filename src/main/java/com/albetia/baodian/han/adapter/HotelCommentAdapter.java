/*
 * Binds hotel review rows. getView reuses or inflates item_hotel_comment, keeps its five widgets
 * in a ViewHolder tag, and fills the avatar, reviewer name, time, text and score from a
 * HotelCommentModel. The constructor replaces the inherited imageUtils with the instance for
 * ConstantParam.IMAGE_SAVE_CACHE, so avatars load through that cache.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.HotelCommentModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.CircleImageView;

import java.util.List;

/**
 * 这是一个酒店评论列表适配器{@link HotelCommentAdapter}
 */
public class HotelCommentAdapter  extends SimpleBaseAdapter<HotelCommentModel>{

	public HotelCommentAdapter(Context context, List<HotelCommentModel> list) {
		super(context, list);
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hotel_comment, null);
			holder.imageView = (CircleImageView)convertView.findViewById(R.id.civ_hotel_comment);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.tv_hotel_comment_name);
			holder.timeTextView = (TextView)convertView.findViewById(R.id.tv_hotel_comment_time);
			holder.contentTextView = (TextView)convertView.findViewById(R.id.tv_hotel_comment_content);
			holder.scoreTextView = (TextView)convertView.findViewById(R.id.tv_hotel_comment_score);
			convertView.setTag(holder);
		}else 
		{
			holder = (ViewHolder)convertView.getTag();
			// Clears the previous reviewer's avatar when the row is reused, so an empty member
			// photo leaves this placeholder in place.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		HotelCommentModel model = list.get(position);
		if(!TextUtils.isEmpty(model.getMember_photo())){
			imageUtils.loadImage(holder.imageView , model.getMember_photo(), null);
		}
		holder.nameTextView.setText(model.getMember_name());
		holder.contentTextView.setText(model.getComment_content());
		holder.timeTextView.setText(model.getComment_time());
		// The score is joined to the score string by concatenation, so a score of 4.5 shows as 4.5
		// followed by that string's text.
		holder.scoreTextView.setText(model.getAverage_score()+context.getString(R.string.score));
		return convertView;
	}
	
	private class ViewHolder{
		//照片
		private CircleImageView imageView;
		//名字
		private TextView nameTextView;
		//时间
		private TextView timeTextView;
		//内容
		private TextView contentTextView;
		//分数
		private TextView scoreTextView;
	}
}

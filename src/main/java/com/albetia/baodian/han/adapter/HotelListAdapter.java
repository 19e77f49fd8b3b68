/*
 * Fills each row of the main hotel list from a HotelListModel, using the same item_hotel_list
 * layout and ViewHolder pattern as the saved-hotel list. getView reuses or inflates the row, then
 * sets the photo, name, score, comment count, lowest price, distance and optional comment. Tapping
 * the photo opens ImageBrowerActivity on that single image. The context, list and imageUtils
 * fields come from SimpleBaseAdapter.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.HotelListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里是酒店列表的适配器{@link HotelListAdapter}
 */
public class HotelListAdapter  extends SimpleBaseAdapter<HotelListModel>{
	public HotelListAdapter(Context context ,List<HotelListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hotel_list, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_hotel_list);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_name);
			holder.scoreTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_score);
			holder.commentTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_comment);
			holder.moneyTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_money);
			holder.distanceTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_distance);
			holder.contentTextView = (TextView)convertView.findViewById(R.id.tv_hotel_list_content);
			convertView.setTag(holder);
		}else 
		{
			holder = (ViewHolder)convertView.getTag();
			// A reused row keeps the last hotel's image until this reset. Without it, a hotel with
			// an empty photo would show someone else's picture.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// Final so the click listener can capture it. Because the listener is replaced on every
		// bind, a recycled view always opens the current hotel's photo.
		final HotelListModel model = list.get(position);
		
		if(!TextUtils.isEmpty(model.getHotel_photo())){
			imageUtils.loadImage(holder.imageView ,  model.getHotel_photo(), null);
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The one photo URL fills both the small and big lists, so the browser gets one
				// page, and posi 0 points at it. The Serializable casts select that putExtra
				// overload.
				List<String> smallList = new ArrayList<String>();
				List<String> bigList = new ArrayList<String>();
				smallList.add(model.getHotel_photo());
				bigList.add(model.getHotel_photo());
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				intent.putExtra("list", (Serializable)smallList);
				intent.putExtra("big", (Serializable)bigList);
				intent.putExtra("bg", R.color.hotel_bg);
				intent.putExtra("posi", 0);
				context.startActivity(intent);
			}
		});
		
		
		
		holder.nameTextView.setText(model.getHotel_name());
		
		
		holder.scoreTextView.setText(model.getAverage_score()+context.getString(R.string.score));
		holder.commentTextView.setText(model.getComment_count()+context.getString(R.string.comment_count));
		holder.moneyTextView.setText("￥"+model.getLowest_price());
		 // Double.parseDouble accepts decimals, and the cast truncates toward zero, so "1500.7"
		 // becomes 1500. A value that cannot be parsed is logged, and far stays 0.
		 int far = 0;
			if (!TextUtils.isEmpty(model.getDistance())) {
				try {
					far = (int) Double.parseDouble(model.getDistance());
				} catch (Exception e) {// distance数据错误
					Log.i("9", "shujuzhuanhun==="+model.getDistance());
				}
			}
			// Exactly one branch matches. For example, 999 stays 999 plus the mi string, 1500
			// gives 1500 / 1000 = 1 plus the km string, and 30000000 gives 3 plus the wkm string.
			if (far<1000){
				 holder.distanceTextView.setText(far+context.getString(R.string.mi));
			}
			if (far >= 1000 && far < 10000000) {
				int fardis = far / 1000;
				 holder.distanceTextView.setText(fardis+context.getString(R.string.km));
			}
			if (far >= 10000000) {
				int fardis = far / 10000000;
				 holder.distanceTextView.setText(fardis+context.getString(R.string.wkm));
			}
		
		// Setting VISIBLE again is needed because this recycled row may have been set to GONE for
		// an earlier hotel without a comment.
		if(!TextUtils.isEmpty(model.getHotel_comment())){
			 holder.contentTextView.setVisibility(View.VISIBLE);
			holder.contentTextView.setText(model.getHotel_comment());
		}else 
		{
			holder.contentTextView.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	private class ViewHolder{
		//ImageView
		private ImageView imageView;
		//名字
		private TextView nameTextView;
		//分数的东西
		private TextView scoreTextView;
		//评论
		private TextView commentTextView;
		 //最低消费的东西。
		private TextView moneyTextView;
		//距离。
		private TextView distanceTextView;
		//内容
		private TextView contentTextView;
	}
}

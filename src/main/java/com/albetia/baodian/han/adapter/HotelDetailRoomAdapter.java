/*
 * Binds the room rows on a hotel's detail screen. getView reuses or inflates item_room_list, keeps
 * its image and three text views in a ViewHolder tag, and writes the photo, name, price and type
 * name from a HotelDetailRoomModel. Images load through the ImageUtils instance for
 * ConstantParam.IMAGE_SAVE_CACHE, which the constructor sets.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.HotelDetailRoomModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * 这是一个酒店详细的房间列表{@link HotelDetailRoomAdapter}
 */
public class HotelDetailRoomAdapter  extends SimpleBaseAdapter<HotelDetailRoomModel>{

	public HotelDetailRoomAdapter(Context context, List<HotelDetailRoomModel> list) {
		super(context, list);
		imageUtils = ImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_room_list, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_room);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.tv_room_name);
			holder.moneyTextView = (TextView)convertView.findViewById(R.id.tv_room_money);
			holder.contentTextView = (TextView)convertView.findViewById(R.id.tv_room_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			// Resets the recycled row's image so the previous room's photo is not shown while this
			// one loads.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		HotelDetailRoomModel model = list.get(position);
		// The photo value is passed to loadImage without first checking whether it is empty.
		imageUtils.loadImage(holder.imageView,model.getBedroom_photo(), null);
		holder.nameTextView.setText(model.getBedroom_name());
		// The price gets the ￥ sign in front by string concatenation, so 388 shows as ￥388.
		holder.moneyTextView.setText("￥"+model.getBedroom_price());
		holder.contentTextView.setText(model.getBedroom_type_name());
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView imageView;
		private TextView nameTextView;
		private TextView moneyTextView;
		private TextView contentTextView;
	}
}

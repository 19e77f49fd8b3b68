/*
 * Shows hotel levels as filter options with the same row layout as the card filter. getView reuses
 * or inflates item_hotel_screen, sets the HotelLevelModel's level name, and highlights the row
 * with the screen drawable when isSelected() equals "true".
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.HotelLevelModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 这是一个酒店列表筛选的适配器{@link HotelScreenLevelAdapter}
 */
public class HotelScreenLevelAdapter extends SimpleBaseAdapter<HotelLevelModel>{

	public HotelScreenLevelAdapter(Context context ,List<HotelLevelModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_hotel_screen, null);
			viewHolder =new ViewHolder();
			//下面这句话很重要,！！！！！！实例化
			viewHolder.nameTextView=(TextView) convertView.findViewById(R.id.tv_hotel_screen_name);
			convertView.setTag(viewHolder);
		}else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotelLevelModel model=list.get(position);
		viewHolder.nameTextView.setText(model.getLevel_name());
		// This is a string comparison, so any value other than exactly "true" counts as
		// unselected, and a null value would throw. The else branch removes a highlight left on a
		// recycled row.
		if (model.isSelected().equals("true")) {
			viewHolder.nameTextView.setBackgroundResource(R.drawable.screen);
		} else {
			viewHolder.nameTextView.setBackgroundDrawable(null);
		}
		return convertView;
	}
	private class ViewHolder{
		
		TextView nameTextView;
	}
}

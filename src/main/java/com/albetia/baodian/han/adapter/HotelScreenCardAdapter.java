/*
 * Shows credit card types as selectable filter options. Each row displays a HotelCardModel's type
 * name on item_hotel_screen and gets the screen background when its isSelected() string equals
 * "true". The constructor and every getView call log the list size.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.HotelCardModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 这是一个酒店列表筛选的适配器{@link HotelScreenCardAdapter}
 */
public class HotelScreenCardAdapter extends SimpleBaseAdapter<HotelCardModel>{

	public HotelScreenCardAdapter(Context context ,List<HotelCardModel> list) {
		super(context, list);
		Log.i("9", "llllist.si--"+list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		Log.i("9", "list.si--"+list.size());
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
		HotelCardModel model=list.get(position);
		Log.i("9", "mooo="+model.getCredit_card_type_name());
		viewHolder.nameTextView.setText(model.getCredit_card_type_name());
		// isSelected() returns a String that is compared by content, so it must not be null here.
		// The else branch clears the background because a recycled row keeps the highlight of the
		// item it last showed.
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

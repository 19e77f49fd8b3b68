/*
 * Adapter that shows each RoomTypeModel's bedroom type name in one row of the item_address layout,
 * cast to TextView.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.RoomTypeModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 房型筛选对话框，一行一个房型名称
 */
public class RoomTypeAdapter extends SimpleBaseAdapter<RoomTypeModel> {

	public RoomTypeAdapter(Context context, List<RoomTypeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the text is overwritten on every call, so a
		// reused row shows the current item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}
		((TextView) convertView).setText(list.get(position).getBedroom_type_name());
		return convertView;
	}
}

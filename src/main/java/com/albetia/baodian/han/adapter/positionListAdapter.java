/*
 * Adapter that shows each PositionModel's position name as one row, reusing item_address, whose
 * root must be a TextView.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.PositionModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 注册时选择国家和职业的列表，一行一个名称
 */
public class positionListAdapter extends SimpleBaseAdapter<PositionModel> {

	public positionListAdapter(Context context, List<PositionModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the text is set every time, so a reused row
		// shows the current item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}
		((TextView) convertView).setText(list.get(position).getPositionName());
		return convertView;
	}
}

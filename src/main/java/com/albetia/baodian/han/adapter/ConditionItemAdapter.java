/*
 * Adapter that shows each string as one row of item_condition_select, whose root must be a
 * TextView because getView casts it.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 筛选条件列表，一行一个条件。type是调用的界面（1租房筛选，2发布租房，3房型筛选），每种界面的行都一样
 */
public class ConditionItemAdapter extends SimpleBaseAdapter<String> {

	public ConditionItemAdapter(Context context, List<String> list, int type) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given and otherwise inflates one; the text is overwritten
		// each time, so a reused row never keeps old text.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_condition_select, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}

/*
 * Adapter that shows each AddressModel's region name as one row, inflating item_address only when
 * no recycled row is passed in.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 地区列表（国家、省、市、县），一行一个地区名称
 */
public class AddressListAdapter extends SimpleBaseAdapter<AddressModel> {

	public AddressListAdapter(Context context, List<AddressModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's root view must be a TextView, since the name is set on it directly through a
		// cast.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}
		((TextView) convertView).setText(list.get(position).getRegion_name());
		return convertView;
	}
}

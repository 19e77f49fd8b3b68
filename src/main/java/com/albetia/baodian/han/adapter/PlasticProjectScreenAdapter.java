/*
 * Adapter that shows each category model's category_name as one row, reusing the item_address
 * layout, whose root must be a TextView.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.PlasticHospitalCategoryModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 项目筛选对话框，一行一个分类名称
 */
public class PlasticProjectScreenAdapter extends SimpleBaseAdapter<PlasticHospitalCategoryModel> {

	public PlasticProjectScreenAdapter(Context context, List<PlasticHospitalCategoryModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled view is passed; the name is set on every call, so a
		// reused row shows the right item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}
		((TextView) convertView).setText(list.get(position).getCategory_name());
		return convertView;
	}
}

/*
 * Adapter that shows each category model's category_name as one row of item_publish_select, whose
 * root must be a TextView because getView casts it.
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
 * 分类选择弹出框，一行一个分类名称
 */
public class PublishItemAdapter extends SimpleBaseAdapter<PlasticHospitalCategoryModel> {

	public PublishItemAdapter(Context context, List<PlasticHospitalCategoryModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the text is reset on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish_select, null);
		}
		((TextView) convertView).setText(list.get(position).getCategory_name());
		return convertView;
	}
}

/*
 * Adapter that gives every position an empty View, reusing a recycled one when passed, so data
 * rows draw nothing and only other views of the list, such as headers, show content.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.baodian.han.model.InfoModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 资讯首页列表的适配器：列表只用来显示头部（轮播和分类），没有数据行
 */
public class WjhInfoAdapter extends SimpleBaseAdapter<InfoModel> {

	public WjhInfoAdapter(Context context, List<InfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView == null ? new View(context) : convertView;
	}
}

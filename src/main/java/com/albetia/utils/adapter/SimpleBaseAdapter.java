/*
 * A null list counts as zero rows and each row's id is its position. Subclasses get the shared
 * ImageUtils instance for loading pictures in getView.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * ListView/GridView适配器的父类：保存context和数据集合（调用者修改同一个集合后notifyDataSetChanged），子类只写getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimpleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position ids change when rows move; hasStableIds keeps BaseAdapter's default of false.
		return position;
	}

	/**
	 * 在view中根据id找到控件
	 */
	protected <V extends View> V getViewByID(View view, int id) {
		return view.findViewById(id);
	}
}

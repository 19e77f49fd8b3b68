/*
 * Each page object is the View itself: isViewFromObject compares by identity and destroyItem
 * removes that View from the container. A subclass's instantiateItem must therefore add its view
 * to the container and return that same view. A null list gives zero pages.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * ViewPager适配器的父类，子类只写instantiateItem
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

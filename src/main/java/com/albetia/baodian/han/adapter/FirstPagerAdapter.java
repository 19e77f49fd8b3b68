/*
 * Pager adapter that builds one ImageView per resource id in pics when the pager needs that page
 * and removes it when the pager drops it.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 第一次启动时的引导页，一页一张图片
 */
public class FirstPagerAdapter extends PagerAdapter {
	private int[] pics;
	private Context context;

	public FirstPagerAdapter(int[] pics, Context context) {
		this.pics = pics;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity decides the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(pics[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

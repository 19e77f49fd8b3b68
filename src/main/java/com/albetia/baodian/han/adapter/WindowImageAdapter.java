/*
 * Pager adapter that creates one ImageView per WindowImage: a default drawable is shown first,
 * then the image from getImage is loaded through the inherited imageUtils, and when a listener was
 * given a click reports that page's position.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.imp.OnWindowImageClickListener;
import com.albetia.baodian.han.imp.WindowImage;
import com.albetia.utils.adapter.SimplePagerAdapter;

import java.util.List;

/**
 * 预览图的适配器：每页一张图片，点击时回调 {@link OnWindowImageClickListener}
 */
public class WindowImageAdapter extends SimplePagerAdapter<WindowImage> {
	/**
	 * May be null; then no click handler is set on the pages.
	 */
	private OnWindowImageClickListener listener;

	public WindowImageAdapter(Context context, List<WindowImage> list, OnWindowImageClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		imageUtils.loadImage(imageView, list.get(position).getImage(), null);
		if (listener != null) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onWindowImageClick(position);
				}
			});
		}
		// -1 for width and height is MATCH_PARENT, so each image fills its pager page.
		container.addView(imageView, -1, -1);
		return imageView;
	}
}

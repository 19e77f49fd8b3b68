/*
 * Pager adapter for the image browser, built the same way as ImageBrowerAdapter. Each page is a
 * new ScaleImageView that shows a placeholder and loads the list entry. If bigList is not null, it
 * also loads bigList's entry at the same index once the first load reports back.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.albetia.baodian.han.R;
import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.util.List;

/**
 * 这需要进行一个本地图片的缩放。
 */
public class ImageBrowerLocalAdapter extends SimplePagerAdapter<String> {
	private List<String> bigList;
	public ImageBrowerLocalAdapter(Context context, List<String> list,List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		imageView.setImageResource(R.drawable.default_image);
		if(bigList == null)
		{
			imageUtils.loadImage(imageView, list.get(position), null);
		}else 
		{
			imageUtils.loadImage(imageView, list.get(position), new ImageUtils.OnLoadFinishListener() {
				
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
						// A thumbnail that failed to load leaves the placeholder.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
						 // This runs whether or not the first bitmap arrived, so the bigList entry
						 // is always requested. bigList must be at least as long as list.
						 imageUtils.loadImage(true, imageView, bigList.get(position), null);
				}
			}, true);
		}
		// Both sizes are -1 (MATCH_PARENT), so the page fills the container.
		container.addView(imageView, -1, -1);
		return imageView;
	}
}

/*
 * Supplies the pages of a zoomable image browser. instantiateItem builds a new ScaleImageView for
 * each position, shows a placeholder and loads the URL from list. When bigList is given, it loads
 * the bigList image at the same position after that first load finishes. Each page is added to the
 * container at full size, and the view itself is returned as the page's key.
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
 * 这是一个缩放的图片浏览器的适配器{@link ImageBrowerAdapter}
 */
public class ImageBrowerAdapter extends SimplePagerAdapter<String> {
	private List<String> bigList;
	public ImageBrowerAdapter(Context context, List<String> list ,List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		imageView.setImageResource(R.drawable.default_image);
		//有的时候只需要一张就可以啦。
		if(bigList == null)
		{
			imageUtils.loadImage(imageView, list.get(position), null);
		}else 
		{
			// The second load starts only from this callback, so the bigList entry is requested
			// after the list entry has finished. A null bitmap restores the placeholder first.
			// When bigList is not null, it needs an entry for every position of list.
			imageUtils.loadImage(imageView, list.get(position), new ImageUtils.OnLoadFinishListener() {
				
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					
					if(bitmap == null)
					{
						
						imageView.setImageResource(R.drawable.default_image);
					}else {
						imageView.setImageBitmap(bitmap);
					}
					imageUtils.loadImage(true,imageView, bigList.get(position), null);
				}
			},true);
		}
		// -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the page fills the
		// pager.
		container.addView(imageView, -1, -1);
		return imageView;
	}
}

/*
 * Supplies the pages of a ViewPager that shows a rental listing's photos. instantiateItem creates
 * one new ImageView per page and destroyItem removes it again. Each page loads its thumbnail
 * through an ImageUtils instance for BASE_CACHR_DIR. Tapping a page opens ImageBrowerActivity over
 * every photo in the list.
 */
package com.albetia.baodian.han.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.baodian.han.ImageBrowerActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.model.RentImageDetailsModel;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class RentDetailsTopAdapter extends PagerAdapter {
	private List<RentImageDetailsModel> list;
	private Context context;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private ImageUtils imageUtils;

	public RentDetailsTopAdapter(Context context,
			List<RentImageDetailsModel> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance(ConstantParam.BASE_CACHR_DIR);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so a view matches a key
		// only when both are the same object.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		RentImageDetailsModel model = list.get(position);
		String images = model.getThumb_img();
		if (TextUtils.isEmpty(images)) {
			imageView.setImageResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(imageView, images, null);
			// Only pages with a thumbnail get a click listener; a page left on the default image
			// does nothing when tapped.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both lists are fields shared by all pages. They are emptied and rebuilt from
					// the whole list on every tap, which keeps them in step with the current data
					// and with each other, index for index.
					smallList.clear();
					bigList.clear();
					if (list!=null&&list.size()>0) {
						for (int i = 0; i < list.size(); i++) {
							RentImageDetailsModel model = list.get(i);
							smallList.add(model.getThumb_img());
							bigList.add(model.getBig_img());
						}
					}
					if (bigList != null && bigList.size() > 0) {
						Intent intent = new Intent(context,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						// posi is the tapped page's position: with three photos, a tap on the
						// second page opens the browser at index 1.
						intent.putExtra("posi", position);
						intent.putExtra(
								"bg",
								SystemUtils.getResourceID(context,
										"rent_top_bg_green", "color"));
						context.startActivity(intent);
					}
				}
			});
		}
		container.addView(imageView);
		return imageView;
	}
}

/*
 * Shows a list of images one per page, with the page indicator and an "n of m" title, starting at
 * the page given in the intent. The smallList and optional bigList extras go to a local or remote
 * adapter, chosen by the "islocal" extra. The top-right button saves the image on screen as a JPEG
 * in the cache folder and asks the media scanner to index it.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.albetia.baodian.han.adapter.ImageBrowerAdapter;
import com.albetia.baodian.han.adapter.ImageBrowerLocalAdapter;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.SelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageBrowerActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<String> smallList;
	private List<String> bigList;
	private SelectCircleView circleView;
	/**
	 * Start page from the "posi" extra; a value past the last index falls back to 0.
	 */
	private int position = -1;

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				circleView.setSelected(arg0);
				String format = getString(R.string.image_brower);
				// The title uses a 1-based page number, so the third of five images shows (3, 5).
				String title = String.format(format, (arg0 + 1), smallList.size());
				titleBaseTextView.setText(title);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The pages are kept in the order they were made, not by position: take the
					// one in view.
					ScaleImageView imageView = null;
					for (int i = 0; i < viewPager.getChildCount(); i++) {
						// A child counts as the one in view when its left edge lies within half a
						// pager width of the scroll offset. With width 1080 and scrollX 2160, the
						// child at 2160 matches, but its neighbours at 1080 and 3240 are 1080
						// away, which is not below 540.
						if (Math.abs(viewPager.getChildAt(i).getLeft() - viewPager.getScrollX()) < viewPager.getWidth() / 2) {
							imageView = (ScaleImageView) viewPager.getChildAt(i);
						}
					}

					BitmapDrawable drawa = (BitmapDrawable) imageView.getDrawable();
					// A null drawable means the image has not loaded yet, so a toast is shown
					// instead of saving.
					if (drawa != null) {
						File mkFile = new File(ConstantParam.IMAGE_SAVE_CACHE);
						if (!mkFile.exists()) {
							mkFile.mkdirs();
						}
						// The name comes from the current time in milliseconds, so each save
						// writes a new file.
						File file = new File(ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg");
						FileOutputStream fos = new FileOutputStream(file);
						// Saved at JPEG quality 100; the stream is closed once compress returns.
						drawa.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						// 更新相册
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						context.sendBroadcast(intent);
						String format = getString(R.string.save_tip);
						format = String.format(format, file.getAbsoluteFile());
						TipUtils.showToast(context, format);
					} else {
						TipUtils.showToast(context, R.string.image_not_load);
					}
				} catch (FileNotFoundException e) {
					// Write failures are only printed, and the user gets no toast.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initValues() {
		// "bg" holds a color resource id, which is resolved through getColor; it defaults to
		// main_top_bg.
		int bg = getIntent().getIntExtra("bg", R.color.main_top_bg);
		topHeaderLayout.setBackgroundColor(getResources().getColor(bg));
		position = getIntent().getIntExtra("posi", 0);
		smallList = getIntent().getStringArrayListExtra("list");
		bigList = getIntent().getStringArrayListExtra("big");
		// With no images the title reads 0 of 0 and no adapter is set.
		if (smallList == null || smallList.size() == 0) {
			String title = String.format(getString(R.string.image_brower), 0, 0);
			titleBaseTextView.setText(title);
		} else {
			// The big list is used only when its length equals the small list's, so both are read
			// by the same index; otherwise the adapter gets null.
			if (bigList == null || bigList.size() != smallList.size()) {
				bigList = null;
			}
			if (position > smallList.size() - 1) {
				position = 0;
			}
			boolean islocal = getIntent().getBooleanExtra("islocal", false);
			if (islocal) {
				viewPager.setAdapter(new ImageBrowerLocalAdapter(context, smallList, bigList));
			} else {
				viewPager.setAdapter(new ImageBrowerAdapter(context, smallList, bigList));
			}

			circleView.setChildMargin(DensityUtils.dip2px(context, 8));
			circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
			circleView.addRadioButtons(smallList.size());
			circleView.setSelected(position);
			viewPager.setCurrentItem(position);
			Log.i("brower", "position===" + position);
			String format = getString(R.string.image_brower);
			String title = String.format(format, (position + 1), smallList.size());
			titleBaseTextView.setText(title);
		}

	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// The indicator is kept INVISIBLE, not GONE: it still holds its space and is still filled
		// and updated.
		circleView.setVisibility(View.INVISIBLE);
	}

}

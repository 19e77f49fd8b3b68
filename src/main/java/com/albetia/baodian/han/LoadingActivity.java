/*
 * Decides at launch between a one-time swipeable intro and a short splash, and both end by opening
 * MainActivity and finishing itself. initValues reads the stored "count" value: when it is empty,
 * setImage shows the ViewPager over the pics with one dot per page and stores "1"; otherwise
 * showLoad shows the single image and a background thread opens MainActivity after about one
 * second. onPageSelected records pageindex and moves the disabled dot, and
 * onPageScrollStateChanged reveals the start button on the last page.
 */
package com.albetia.baodian.han;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albetia.baodian.han.adapter.FirstPagerAdapter;
import com.albetia.baodian.han.utils.UserInfoUtils;

/**
 * 启动界面
 */
public class LoadingActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * The number of images sets the number of pages and dots, so index 3 in
	 * onPageScrollStateChanged is the last of these four pages.
	 */
	private int[] pics = { R.drawable.loading1, R.drawable.loading2, R.drawable.loading3, R.drawable.loading4 };
	private Button startButton;
	private RelativeLayout firstLayout;
	private ImageView imageView;
	private int currentIndex;
	private ImageView[] dots;
	FirstPagerAdapter pagerAdapter;
	ViewPager vp;
	boolean isShow = true;
	boolean isScroll = false;
	/**
	 * Last page index from onPageSelected, read whenever the scroll state changes.
	 */
	int pageindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		initView();
		initValues();
	}

	/**
	 * 初始化界面文件
	 */
	private void initView() {
		startButton = (Button) findViewById(R.id.bn_loading_start);
		firstLayout = (RelativeLayout) findViewById(R.id.relative_first);
		imageView = (ImageView) findViewById(R.id.img_first);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoadingActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		String count = UserInfoUtils.getUserInfo(this, "count");
		if (TextUtils.isEmpty(count)) {
			setImage();
		} else {
			showLoad();
		}
	}

	/**
	 * 设置加载界面图片
	 */
	private void setImage() {
		firstLayout.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		vp = (ViewPager) findViewById(R.id.vp_load);
		pagerAdapter = new FirstPagerAdapter(pics, this);
		vp.setAdapter(pagerAdapter);
		vp.setOnPageChangeListener(this);
		initDots();
		// Written after the pager is set up, so the next launch finds a non-empty "count" and goes
		// straight to showLoad.
		UserInfoUtils.saveUserInfoByName(this, "count", "1");
	}

	private void initDots() {

		LinearLayout linear = (LinearLayout) findViewById(R.id.linear_doc);
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			dots[i] = addDotImageView(linear);
			// With a single picture the dots are still created but never added to the layout, so
			// no indicator shows.
			if (pics.length > 1) {
				linear.addView(dots[i]);
				dots[i].setEnabled(true);
				dots[i].setTag(i);
			}
		}
		currentIndex = 0;
		// A disabled dot marks the selected page, drawn by the selector drawable; page 0 starts
		// selected.
		dots[currentIndex].setEnabled(false);
	}

	class DocOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

	private ImageView addDotImageView(LinearLayout ll) {
		LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dotLayoutParams.leftMargin = 10;
		dotLayoutParams.rightMargin = 10;

		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(dotLayoutParams);

		imageView.setPadding(5, 5, 5, 5);

		imageView.setImageResource(R.drawable.selector_img_loading);

		return imageView;
	}

	/**
	 * 显示加载图片
	 */
	public void showLoad() {
		firstLayout.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		new Thread() {

			@Override
			public void run() {
				try {
					// The one-second sleep is the splash time; an interrupt just ends the wait
					// early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				Intent intent = new Intent();
				intent.setClass(LoadingActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}.start();
	}

	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Returns on out-of-range positions and on the page already selected, so selecting page 2
		// while currentIndex is 2 leaves both dots unchanged.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Checked on every scroll-state change, so the button shows once the user is on page 3 of
		// 0..3 and hides again after swiping back.
		if (pageindex == 3) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		pageindex = position;
		setCurDot(position);
	}
}

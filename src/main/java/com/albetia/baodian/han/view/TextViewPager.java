/*
 * Shows an image pager with a "current/total" caption laid over its bottom edge. The click
 * listener must be set with setOnWindowImageClickListener before setDataToAdapter, because it is
 * handed to the adapter only when the adapter is built. Once non-empty data is set, the
 * page-change callback keeps the caption in step with the selected page.
 */
package com.albetia.baodian.han.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.WindowImageAdapter;
import com.albetia.baodian.han.imp.OnWindowImageClickListener;
import com.albetia.baodian.han.imp.WindowImage;
import com.albetia.utils.pagertrans.DepthPageTransformer;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class TextViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
	private Context context;
	private ViewPager viewPager;
	private TextView titleTextView;
	private WindowImageAdapter adapter;
	private OnWindowImageClickListener listener;

	public TextViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TextViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		viewPager = new ViewPager(context);
		int width = ScreenUtils.getScreenWidth(context);
		// Dividing before multiplying truncates: a 1080px width gives 216 * 3 = 648px of height, a
		// 5:3 box.
		int height = width / 5 * 3;
		LayoutParams viewpagerParams = new LayoutParams(width, height);
		viewPager.setLayoutParams(viewpagerParams);

		titleTextView = new TextView(context);
		// Full width and wrap height. Because it is added after the pager, it is drawn on top of
		// the pager's bottom edge.
		LayoutParams titlepaParams = new LayoutParams(-1, -2);
		titlepaParams.gravity = Gravity.BOTTOM;
		titleTextView.setLayoutParams(titlepaParams);
		int padding = DensityUtils.dip2px(context, 10);
		titleTextView.setPadding(padding, padding / 2, padding, padding / 2);
		titleTextView.setTextColor(getResources().getColor(R.color.main_top_text));
		titleTextView.setTextSize(14);
		titleTextView.setBackgroundColor(getResources().getColor(R.color.black_dim_low));
		titleTextView.setVisibility(View.GONE);

		addView(viewPager);
		addView(titleTextView);
	}

	public void setOnWindowImageClickListener(OnWindowImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Runs only after setDataToAdapter has registered this listener, so adapter is already
		// set. Positions are 0-based, hence the +1; for example, page 0 of 5 shows "1/5".
		titleTextView.setText((position + 1) + "/" + adapter.getCount());

	}

	public void setDataToAdapter(List<? extends WindowImage> list) {
		// The raw List cast lets a list of any WindowImage subtype reach the adapter.
		adapter = new WindowImageAdapter(context, (List) list, listener);
		viewPager.setAdapter(adapter);
		Log.i("anan", "viepageradapter--list==" + list);
		// The depth page transformer is applied only on API levels above 11.
		if (Build.VERSION.SDK_INT > 11) {
			viewPager.setPageTransformer(false, new DepthPageTransformer());
		}
		// Null or empty data leaves the caption hidden and registers no page listener.
		if (list != null && list.size() != 0) {
			viewPager.setOnPageChangeListener(this);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText("1/" + list.size());
		}
	}
}

/*
 * A horizontally scrolling tab strip. addChildViews builds one column per title, each a text label
 * over a 3dp indicator bar, and sizes the columns so that at most four fit across the screen. A
 * tap on a column reports its index through OnTitleClickListener and then calls
 * resetTitlePosition, which recolours the labels, shows only the selected bar and scrolls the
 * strip. idsTextViews, titleTextViews and layouts are filled and cleared together, so index i
 * refers to the same column in each.
 */
package com.albetia.baodian.han.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.utils.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollTypeView extends HorizontalScrollView implements View.OnClickListener {
	private Context context;
	private LinearLayout container;
	private List<TextView> idsTextViews, titleTextViews;
	private List<LinearLayout> layouts;
	private int selectorColor, defultColor;
	private static final int DEFAULT_NUM = 4;
	private int width = 0;
	private int titlesCount = 0;
	private OnTitleClickListener onTitleClickListener;

	public interface OnTitleClickListener {
		public void onTitleClicked(int position);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in addChildViews. Only the column layouts get this
		// listener, so the cast holds.
		int position = (Integer) v.getTag();
		if (onTitleClickListener != null) {
			onTitleClickListener.onTitleClicked(position);
		}
		resetTitlePosition(position);
	}

	public ScrollTypeView(Context context) {
		super(context);
		init(context);
	}

	public ScrollTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		titleTextViews = new ArrayList<TextView>();
		idsTextViews = new ArrayList<TextView>();
		layouts = new ArrayList<LinearLayout>();
		this.context = context;
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);

		container = new LinearLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);

		selectorColor = getResources().getColor(R.color.hotel_bg);
		defultColor = getResources().getColor(R.color.gray_text);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		// Null is ignored, so a listener, once set, cannot be cleared this way.
		if (null != listener) {
			this.onTitleClickListener = listener;
		}
	}

	public void setShowTitleCount(int count) {
		// Only logs; count has no effect on the layout.
		Log.i("9", "coun==" + count);
	}

	/**
	 * 移除所有的子view
	 */
	public void removeAllChildView() {
		container.removeAllViews();
		idsTextViews.clear();
		titleTextViews.clear();
		layouts.clear();
		titlesCount = 0;
	}

	/**
	 * 添加子view
	 * 
	 * @param list
	 */
	public void addChildViews(List<String> list, int count) {

		if (list == null || list.size() == 0) {
			return;
		}
		// A count above 4 is capped here; zero or a negative count falls back to 4 below.
		if(count>DEFAULT_NUM) {
			count=DEFAULT_NUM;
		}
		this.removeAllChildView();
		width = getResources().getDisplayMetrics().widthPixels;
		if (count > 0) {
			// Rounds up so the columns together cover the full screen width. For example, 1080px
			// with count 4 gives 270px per column, while 1081px gives 271px.
			width = width % count == 0 ? width / count : width / count + 1;
		} else {
			count=DEFAULT_NUM;
			width = width % count == 0 ? width / DEFAULT_NUM : width / DEFAULT_NUM + 1;

		}
		for (int i = 0; i < list.size(); i++) {
			String bbs = list.get(i);
			Log.i("9", "bbs=" + bbs);
			LinearLayout l = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
			l.setLayoutParams(lp);
			l.setOrientation(LinearLayout.VERTICAL);
			l.setGravity(Gravity.CENTER_HORIZONTAL);
			l.setBackgroundColor(getResources().getColor(R.color.rg_background));

			TextView t = new TextView(context);
			t.setText(bbs);
			t.setTextSize(16);
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			t.setTextColor(defultColor);
			t.setPadding(15, 10, 15, 10);
			l.addView(t);
			titleTextViews.add(t);

			TextView tt = new TextView(context);
			tt.setWidth(width);
			tt.setHeight(DensityUtils.dip2px(context, 3));
			tt.setBackgroundColor(selectorColor);
			// INVISIBLE rather than GONE keeps the bar's 3dp height, so a column does not change
			// height when the selection moves.
			tt.setVisibility(View.INVISIBLE);
			l.addView(tt);
			idsTextViews.add(tt);

			l.setTag(i);
			l.setOnClickListener(this);
			layouts.add(l);
			container.addView(l);
		}
		// The first column starts selected; the early return guarantees at least one exists.
		TextView t = titleTextViews.get(0);
		t.setTextColor(selectorColor);
		idsTextViews.get(0).setVisibility(View.VISIBLE);
	}

	/**
	 * 重新设置title的选中状态和滚动的位置
	 * 
	 * @param position
	 */
	public void resetTitlePosition(int position) {
		for (int i = 0; i < layouts.size(); i++) {
			TextView title = titleTextViews.get(i);
			title.setTextColor(defultColor);
			idsTextViews.get(i).setVisibility(View.INVISIBLE);
		}

		// A position at or past the end leaves every column unselected.
		if (position < titleTextViews.size()) {
			TextView title = titleTextViews.get(position);
			title.setTextColor(selectorColor);
			idsTextViews.get(position).setVisibility(View.VISIBLE);
		}

		// titlesCount is only ever set to 0 in this class, so the strip scrolls whenever columns
		// exist.
		if (titleTextViews.size() > titlesCount) {
			// Example with 6 columns of 270px: position 4 is past 3, so the strip scrolls to 810
			// and the last three columns stay in view. Position 2 scrolls to 270, leaving one
			// column to the left of the selected one.
			if (position > titleTextViews.size() - 3) {
				smoothScrollTo(width * (titleTextViews.size() - 3), getScrollY());
			} else {
				smoothScrollTo(width * (position - 1), getScrollY());
			}
		}
	}
}

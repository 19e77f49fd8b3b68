/*
 * A page indicator built as a horizontal RadioGroup of unclickable RadioButtons, each drawn by a
 * selector background. The owner adds one button per page with addRadioButtons and marks the
 * current page with setSelected. Because they share a RadioGroup, checking one button unchecks the
 * one checked before. Dot size and gap default to 8dp and 5dp.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.baodian.han.R;

/**
 * ViewPager的位置指示：一排小圆点，选中的圆点表示当前页
 */
public class SelectCircleView extends RadioGroup {
	// 圆点直径和圆点之间的距离(px)
	private int childCircleWidth;
	/**
	 * Read only when buttons are added, so the two setters affect only buttons added after the
	 * call.
	 */
	private int childMargin;

	public SelectCircleView(Context context) {
		this(context, null);
	}

	public SelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		childCircleWidth = (int) (8 * density);
		childMargin = (int) (5 * density);
	}

	public void setChildCircleWidth(int childCircleWidth) {
		this.childCircleWidth = childCircleWidth;
	}

	public void setChildMargin(int childMargin) {
		this.childMargin = childMargin;
	}

	/**
	 * 添加count个圆点，选中第一个
	 */
	public void addRadioButtons(int count) {
		// Buttons are appended to any already present, so removeAllButtons must come first when
		// the page count changes.
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(getContext());
			button.setButtonDrawable(null);
			button.setBackgroundResource(R.drawable.selector_rb_viewpager);
			// 圆点只跟随页面，点击不改变选中
			button.setClickable(false);
			LayoutParams lp = new LayoutParams(childCircleWidth, childCircleWidth);
			// The gap is split between both sides with integer division: at density 1, childMargin
			// 5 gives 2px a side, so dots end up 4px apart.
			lp.leftMargin = childMargin / 2;
			lp.rightMargin = childMargin / 2;
			addView(button, lp);
		}
		// setSelected needs a child at index 0, so count must be positive unless buttons already
		// exist.
		setSelected(0);
	}

	public void removeAllButtons() {
		removeAllViews();
	}

	/**
	 * 选中第position个圆点
	 */
	public void setSelected(int position) {
		((RadioButton) getChildAt(position)).setChecked(true);
	}
}

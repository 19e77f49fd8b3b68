/*
 * A grid that takes the full height of all its rows instead of scrolling, for use inside a
 * ScrollView.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度等于全部内容高度的GridView，放在ScrollView里使用
 */
public class AtMostGridView extends GridView {

	public AtMostGridView(Context context) {
		super(context);
	}

	public AtMostGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside MeasureSpec's 30-bit size field, clear of the
		// mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Adds no behaviour to LinearLayout; both constructors only forward to the superclass.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面内容的容器，行为同LinearLayout
 */
public class ExpendLinearLayout extends LinearLayout {

	public ExpendLinearLayout(Context context) {
		super(context);
	}

	public ExpendLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

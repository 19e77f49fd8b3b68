/*
 * getResourceID looks a resource up by name in the app's own package and returns 0 when none
 * matches; hideSystemKeyBoard closes the soft keyboard attached to the given view's window.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统相关：按名称查资源、隐藏键盘
 */
public class SystemUtils {

	/**
	 * @param type 资源类型，如 "layout"、"id"、"string"、"style"
	 */
	public static int getResourceID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

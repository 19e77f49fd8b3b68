/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at info, warning and
 * error levels.
 */
package com.albetia.hxhk.utils;

import android.util.Log;

public final class HHLogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

/*
 * Info-level logging only, passed straight to android.util.Log.i.
 */
package com.albetia.utils.tools;

import android.util.Log;

public class LoggerUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

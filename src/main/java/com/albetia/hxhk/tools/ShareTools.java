/*
 * Starts an explicit activity in another app, carrying a Bundle of request parameters plus the
 * caller's package name and a content string. IntentInfo gathers the target package, target
 * activity class, Bundle and content, and shareToHX validates it and launches the activity. A true
 * result only means startActivity returned without throwing, not that the target handled the
 * request.
 */
package com.albetia.hxhk.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.albetia.hxhk.utils.HHLogUtils;

public final class ShareTools {
	private static final String TAG = ShareTools.class.getSimpleName();

	public static boolean shareToHX(Context context, IntentInfo info) {
		boolean res = false;
		Intent localIntent;
		
		// A null context or info returns false without logging.
		if (context == null || info == null) {
			return false;
		}

		if ((TextUtils.isEmpty(info.targetPkgName)) || (TextUtils.isEmpty(info.targetClassName))) {
			HHLogUtils.w(TAG, "send fail, invalid targetPkgName, targetPkgName = " + info.targetPkgName);
			return false;

		}

		if (TextUtils.isEmpty(info.targetClassName)) {
			HHLogUtils.w(TAG, "send fail, invalid targetClassName, targetClassName = " + info.targetClassName);
			return false;

		}
		// 创建Intent
		localIntent = new Intent();
		// 设置包名和类名
		localIntent.setClassName(info.targetPkgName, info.targetClassName);
		// 设置Bundle数据
		if (info.paramBundle != null) {
			// Extras are copied first, so the "app_package" and "content" values put afterwards
			// replace any same-named keys from the Bundle.
			localIntent.putExtras(info.paramBundle);
		}
		// 设置当前包名
		localIntent.putExtra("app_package", context.getPackageName());
		// 设置应用信息
		localIntent.putExtra("content", info.content);
		// NEW_TASK is required to start an activity from a non-Activity context; combined with
		// MULTIPLE_TASK, each launch can open its own task.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// A missing target, for example an ActivityNotFoundException, is logged and leaves the
			// result false.
			context.startActivity(localIntent);
			res = true;
		} catch (Exception localException) {
			HHLogUtils.e(TAG, "send fail, " + localException.getMessage());
		}
		return res;
	}


	public static class IntentInfo {
		// 传递给目标应用的参数
		public Bundle paramBundle;

		// 目标应用的包名
		public String targetPkgName;

		// 本应用的信息（JSON）
		public String content;

		// 目标应用的入口Activity
		public String targetClassName;
		
		public IntentInfo() {}
	}

}

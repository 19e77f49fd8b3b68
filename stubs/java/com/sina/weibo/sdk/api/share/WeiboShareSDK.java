/*
 * Stand-in for the Sina Weibo SDK: no Weibo app and no network. A share answers at once by starting
 * the sharing activity again (single top) with the result, which its onNewIntent hands to
 * handleWeiboResponse. Tests set installed (app path or web auth path) and errCode (0 success,
 * 1 cancel, 2 failure); without the app, an empty token is first answered through the auth listener.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public final class WeiboShareSDK {
	public static boolean installed = true;
	public static int errCode = 0;
	private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return installed;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
				handler.onResponse(response);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				activity.startActivity(new Intent(activity, activity.getClass())
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(EXTRA_ERR_CODE, errCode));
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
				if (TextUtils.isEmpty(token)) {
					if (errCode == 0) {
						Bundle values = new Bundle();
						values.putString("access_token", Utility.generateGUID());
						listener.onComplete(values);
					} else if (errCode == 1) {
						listener.onCancel();
					} else {
						listener.onWeiboException(new WeiboException("auth failed"));
					}
				}
				return sendRequest(activity, request);
			}
		};
	}
}

/*
 * Reaches the external app in two ways. oauthCode starts its entry Activity for a result that
 * holds the authorization code, while oauthToken and userInfo call its content provider from a new
 * thread. Only oauthCode sets appContext, so the provider calls depend on it having run earlier in
 * the process. HHUIListenerManager checks the state saved here when the result arrives, and then
 * clears it.
 */
package com.albetia.hxhk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.openapi.imp.HHRequestListener;
import com.albetia.hxhk.utils.HHLogUtils;

/**
 * 汉信授权：授权码由汉信应用的入口界面回传，令牌和用户信息由汉信应用的 OAuth 接口应答
 */
public final class OAuthTools {
	private static final String TAG = OAuthTools.class.getSimpleName();
	/** 授权码请求的 requestCode，结果经 onActivityResult 回到调用方 */
	public static final int REQUEST_CODE = 11101;
	private static final Uri OAUTH_URI = Uri.parse("content://com.albetia.business.im.oauth");
	private static Context appContext;
	/** 最近一次授权码请求的 state，应答须带回它，认过一次即作废 */
	public static String state;

	/**
	 * 启动汉信应用登录并取授权码，context 须为 Activity
	 */
	public static boolean oauthCode(Context context, SendOAuth.OAuthCode req) {
		if (!(context instanceof Activity)) {
			HHLogUtils.w(TAG, "oauthCode needs an Activity");
			return false;
		}
		appContext = context.getApplicationContext();
		// Saved before the launch so the returned state can be matched; a newer call overwrites
		// it, so only the latest request's answer is accepted.
		state = req.state;
		Intent intent = new Intent();
		// This is an explicit component: if that app is absent, startActivityForResult throws, and
		// the catch below turns that into false.
		intent.setClassName("com.albetia.business.im", "com.albetia.business.im.plugin.basestub.HXEntryActivity");
		intent.putExtra("command_type", 1);
		intent.putExtra("app_package", context.getPackageName());
		intent.putExtra("client_id", req.cliendId);
		intent.putExtra("response_type", req.responseType);
		intent.putExtra("scope", req.scope);
		intent.putExtra("redirect_uri", req.redirectUri);
		intent.putExtra("state", req.state);
		intent.putExtra("nonce", req.nonce);
		intent.putExtra("platform", req.platform);
		intent.putExtra("prompt", req.prompt);
		intent.putExtra("response_mode", req.responseMode);
		try {
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
			return true;
		} catch (Exception e) {
			HHLogUtils.e(TAG, "oauthCode fail, " + e.getMessage());
			return false;
		}
	}

	/** 用授权码换取令牌，应答为 {"access_token": ...} */
	public static void oauthToken(SendOAuth.OAuthToken req, HHRequestListener listener) {
		Bundle params = new Bundle();
		params.putString("client_id", req.cliendId);
		params.putString("client_secret", req.clientSecret);
		params.putString("code", req.code);
		params.putString("redirect_uri", req.redirectUri);
		params.putString("grant_type", req.grantType);
		request(0, "token", params, listener);
	}

	/** 取用户信息，应答为 {"code": 100, "result": {...}} */
	public static void userInfo(String openid, String accessToken, HHRequestListener listener) {
		Bundle params = new Bundle();
		params.putString("openid", openid);
		params.putString("access_token", accessToken);
		request(1, "userinfo", params, listener);
	}

	/** 在子线程向汉信应用请求，应答交给 listener；失败时 result 为 null */
	private static void request(final int what, final String method, final Bundle params, final HHRequestListener listener) {
		// ContentResolver.call blocks until the provider answers, so it runs on its own thread;
		// the listener is therefore called on that worker thread, not the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = null;
				try {
					Bundle answer = appContext.getContentResolver().call(OAUTH_URI, method, null, params);
					if (answer != null) {
						result = answer.getString("result");
					}
				} catch (Exception e) {
					// Any exception leaves result null and the listener is still called, so
					// callers must handle a null result.
					HHLogUtils.e(TAG, method + " fail, " + e);
				}
				Bundle data = new Bundle();
				data.putInt("what", what);
				data.putString("result", result);
				listener.onComplete(data);
			}
		}).start();
	}
}

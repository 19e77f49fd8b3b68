package com.albetia.baodian.han.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博的授权token，没有安装微博时分享用它
 */
public class AccessTokenKeeper {
	private static final String NAME = "weibo_token";
	private static final String KEY_TOKEN = "access_token";

	/**
	 * 保存token，null（授权没有得到token）时不改变
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (token == null) {
			return;
		}
		getPreferences(context).edit().putString(KEY_TOKEN, token.getToken()).commit();
	}

	/**
	 * @return 保存的token，没有时返回null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		String value = getPreferences(context).getString(KEY_TOKEN, "");
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(value);
		return token;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}

/* Stand-in for the Sina Weibo SDK: a Weibo access token. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;

	/** null when the bundle holds no access_token */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null || TextUtils.isEmpty(bundle.getString("access_token"))) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setToken(bundle.getString("access_token"));
		return accessToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

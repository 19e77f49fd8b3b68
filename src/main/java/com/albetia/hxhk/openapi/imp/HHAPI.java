/*
 * Declares the client-facing operations: checking the companion app's presence and API level,
 * starting the OAuth code flow, fetching token and user info through HHUIListener callbacks,
 * routing activity results and incoming intents, and sending payment and share requests.
 */
package com.albetia.hxhk.openapi.imp;

import android.content.Intent;

import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.base.HHBaseReq;

public abstract interface HHAPI {

	public abstract boolean isHXAppInstalled();

	public abstract boolean isHXAppSupportAPI();

	public abstract int getHXAppSupportAPI();

	public abstract boolean sendOAuthCode(SendOAuth.OAuthCode req);

	public abstract boolean onActivityResultData(int requestCode, int resultCode, Intent data, HHUIListener listener);

	public abstract void getOAuthToken(SendOAuth.OAuthToken req, HHUIListener listener);

	public abstract void userInfo(String openid,String access_token, HHUIListener listener);

	public abstract boolean handleIntent(Intent paramIntent, HHAPIEventHandler listener);

	public abstract boolean sendPayReq(String payStr);

	public abstract boolean sendReq(HHBaseReq req);
}

/*
 * Singleton that turns the Activity result of OAuthTools.oauthCode into HHUIListener calls. The
 * host Activity forwards its onActivityResult here; requests with codes other than
 * OAuthTools.REQUEST_CODE return false and stay with the caller. It reads the shared
 * OAuthTools.state and clears it.
 */
package com.albetia.hxhk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.tools.OAuthTools;

/**
 * 把汉信应用回传的授权结果交给 HHUIListener
 */
public final class HHUIListenerManager {
	private static final HHUIListenerManager instance = new HHUIListenerManager();

	public static HHUIListenerManager getInstance() {
		return instance;
	}

	/**
	 * 只处理授权请求码，其他请求码返回 false。
	 * RESULT_OK 且带授权码和请求时的 state（只认一次）：onComplete(RespCode)；RESULT_CANCELED：onCancel；其他：onError
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data, HHUIListener listener) {
		if (requestCode != OAuthTools.REQUEST_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))
				&& OAuthTools.state != null && OAuthTools.state.equals(data.getStringExtra("state"))) {
			// Cleared before the callback, so a second delivery of the same result fails the state
			// check and goes to onError.
			OAuthTools.state = null;
			SendOAuth.RespCode respCode = new SendOAuth.RespCode();
			respCode.code = data.getStringExtra("code");
			respCode.hxq = data.getStringExtra("hxq");
			listener.onComplete(respCode);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError(resultCode, data == null ? null : data.getStringExtra("error")));
		}
		return true;
	}
}

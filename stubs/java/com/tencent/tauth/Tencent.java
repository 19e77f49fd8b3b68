/*
 * Stand-in for the Tencent QQ SDK: no QQ app and no network. A share to QQ or Qzone answers on the
 * main looper as tests set answer: 0 complete, 1 cancel, 2 error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	public static int answer = 0;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	/** results come straight from answer(), so there is nothing to pick up here */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void answer(final IUiListener listener) {
		final int result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (result == 0) {
					listener.onComplete(null);
				} else if (result == 1) {
					listener.onCancel();
				} else {
					listener.onError(new UiError(result, "share failed"));
				}
			}
		});
	}
}

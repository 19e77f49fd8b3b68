/*
 * Builds HHAPI instances backed by HHApiEntity from a context and app id, optionally with an app
 * secret that is later sent as part of the JSON content attached to share requests.
 */
package com.albetia.hxhk.openapi;

import android.content.Context;

import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.utils.HHLogUtils;

public class HHAPIFactory {
	private static final String TAG = HHAPIFactory.class.getSimpleName();

	public static HHAPI createHHAPI(Context context, String appId) {
		HHLogUtils.i(TAG, "createWXAPI, appId = " + appId);
		return new HHApiEntity(context, appId);
	}
	public static HHAPI createHHAPI(Context context, String appId, String appSecret) {
		HHLogUtils.i(TAG, "createWXAPI, appId = " + appId);
		return new HHApiEntity(context, appId, appSecret);
	}

	/**
	 * Throwing here keeps the class a holder of static factory methods only; even reflective
	 * instantiation fails.
	 */
	private HHAPIFactory() {
		throw new RuntimeException(new StringBuilder().append(getClass().getSimpleName()).append(" should not be instantiated").toString());
	}
}

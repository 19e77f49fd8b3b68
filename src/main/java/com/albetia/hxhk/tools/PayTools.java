/*
 * Packs command type 2 and the pay string into a Bundle and has ShareTools.shareToHX launch the
 * same entry Activity that oauthCode targets; the boolean from ShareTools is returned as is.
 */
package com.albetia.hxhk.tools;

import android.content.Context;
import android.os.Bundle;

/**
 * 调起汉信应用支付，结果回到 <应用包名>.hhapi.HHEntryActivity
 */
public final class PayTools {

	public static boolean pay(Context context, String payStr) {
		Bundle bundle = new Bundle();
		bundle.putInt("command_type", 2);
		bundle.putString("pay_info", payStr);
		ShareTools.IntentInfo info = new ShareTools.IntentInfo();
		info.paramBundle = bundle;
		info.targetPkgName = "com.albetia.business.im";
		info.targetClassName = "com.albetia.business.im.plugin.basestub.HXEntryActivity";
		return ShareTools.shareToHX(context, info);
	}
}

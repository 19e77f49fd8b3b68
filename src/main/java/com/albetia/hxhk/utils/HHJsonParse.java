/*
 * Pulls code out of a JSON answer; getInt also accepts numeric strings such as "100", and a
 * missing or non-numeric code is logged as a warning.
 */
package com.albetia.hxhk.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class HHJsonParse {

	/**
	 * @return 应答中的 code，100 为成功；内容为空或无法解析时为 -1
	 */
	public static int getResponceCode(String result) {
		int code = -1;
		if (!TextUtils.isEmpty(result)) {
			try {
				code = new JSONObject(result).getInt("code");
			} catch (JSONException e) {
				HHLogUtils.w("HHJsonParse", "code parse error " + e.getMessage());
			}
		}
		return code;
	}
}

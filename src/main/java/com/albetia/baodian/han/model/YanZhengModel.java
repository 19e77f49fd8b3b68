/*
 * Stores a verification code and returns it decoded.
 */
package com.albetia.baodian.han.model;

import android.util.Base64;

import com.albetia.utils.tools.Base64Utils;

/**
 * 验证码model
 * 
 */
public class YanZhengModel {
	/**
	 * 验证码
	 */
	private String verify_code;

	/**
	 * Calls Base64Utils.decode with Base64.NO_WRAP on every call, so this returns a different
	 * String from the one setVerify_code stored.
	 */
	public String getVerify_code() {
		return com.albetia.utils.tools.Base64Utils.decode(verify_code,
				Base64.NO_WRAP);
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
}

package com.albetia.utils.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串的 Base64 编码和解码（UTF-8）
 */
public class Base64Utils {

	/**
	 * @param flags Base64.NO_PADDING 用于单个值，Base64.NO_WRAP 用于整段数据
	 * @return null 或空串得到 ""
	 */
	public static String encode(String text, int flags) {
		if (text == null || text.length() == 0) {
			return "";
		}
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
	}

	/**
	 * @return null、空串或不是 Base64 的内容得到 ""
	 */
	public static String decode(String text, int flags) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			return new String(Base64.decode(text, flags), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}

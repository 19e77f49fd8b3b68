/*
 * Both checks call matches, so the whole string must fit the pattern with no spaces around it; a
 * null argument makes the matcher throw NullPointerException.
 */
package com.albetia.utils.tools;

import java.util.regex.Pattern;

/**
 * 格式验证
 */
public class FormatUtils {

	/** 中国手机号 1[3-9]xxxxxxxxx，韩国手机号 01x 加 7 或 8 位 */
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}|01[016789]\\d{7,8}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

	public static boolean isPhone(String phone) {
		return PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}

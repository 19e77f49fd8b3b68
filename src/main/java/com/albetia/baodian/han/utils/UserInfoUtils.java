package com.albetia.baodian.han.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetia.baodian.han.model.UserModel;

/**
 * 保存在本地的用户信息和设备信息
 * 
 */
public class UserInfoUtils {
	private static final String NAME = "user_info";
	/** 退出登录时保留的设备信息 */
	private static final String[] DEVICE_KEYS = { "count", "la", "lo", "country", "map_hint" };

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 取得保存的信息，没有时返回""
	 */
	public static String getUserInfo(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin(Context context) {
		return getUserInfo(context, "user_id").length() > 0;
	}

	/**
	 * 登录后保存用户信息
	 */
	public static void saveUserInfo(Context context, UserModel model) {
		getPreferences(context).edit()
				.putString("user_id", model.getUser_id())
				.putString("msg_no", model.getMsg_no())
				.putString("login_name", model.getLogin_name())
				.putString("is_audit", model.getIs_audit())
				.putString("member_photo", model.getMember_photo())
				.putString("grade_name", model.getGrade_name())
				.putString("source_system_id", model.getSource_system_id())
				.commit();
	}

	/**
	 * 按名字保存一项信息
	 */
	public static void saveUserInfoByName(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 退出登录：清除用户信息，保留设备信息
	 */
	public static void resetUserInfo(Context context) {
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit().clear();
		for (String key : DEVICE_KEYS) {
			if (preferences.contains(key)) {
				editor.putString(key, preferences.getString(key, ""));
			}
		}
		editor.commit();
	}
}

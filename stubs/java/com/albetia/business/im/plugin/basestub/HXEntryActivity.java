/*
 * Stand-in for the maker's messenger app (package com.albetia.business.im): its entry activity,
 * which the com.albetia.hxhk SDK starts for sign-in (command_type 1), pay (2) and share (3).
 * No network, no real accounts: it answers at once for the one messenger user held below.
 * Tests set errCode (100 success, -2 cancel, anything else failure) and the user fields.
 */
package com.albetia.business.im.plugin.basestub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HXEntryActivity extends Activity {
	/** 100 success, -2 cancel, anything else failure */
	public static int errCode = 100;
	public static String hxCode = "HX10001";
	public static String userName = "汉信用户";
	public static String userHeadImg = "";
	public static int isCertificate = 1;
	public static String userPhone = "13800000000";
	public static String country = "中国";
	public static String countryCode = "86";

	/** codes handed out by sign-in, and tokens issued for them (HXOAuthProvider), each to the openid */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		int command = request.getIntExtra("command_type", 0);
		if (command == 1) {
			if (errCode == 100) {
				String code = UUID.randomUUID().toString();
				codes.put(code, hxCode);
				setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("hxq", hxCode)
						.putExtra("state", request.getStringExtra("state")));
			} else if (errCode == -2) {
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_FIRST_USER, new Intent().putExtra("error", "sign-in failed"));
			}
		} else {
			String appPackage = request.getStringExtra("app_package");
			Intent answer = new Intent();
			answer.setClassName(appPackage, appPackage + ".hhapi.HHEntryActivity");
			answer.putExtra("command_type", command);
			answer.putExtra("err_code", errCode);
			startActivity(answer);
		}
		finish();
	}
}

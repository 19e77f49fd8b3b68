/*
 * Stand-in for the maker's messenger app (package com.albetia.business.im): its OAuth answers to the
 * com.albetia.hxhk SDK, "token" (code -> access_token) and "userinfo" (openid + token -> the user
 * held on HXEntryActivity), through ContentResolver.call on content://com.albetia.business.im.oauth.
 */
package com.albetia.business.im.plugin.basestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class HXOAuthProvider extends ContentProvider {

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle answer = new Bundle();
		try {
			if ("token".equals(method)) {
				String openid = HXEntryActivity.codes.remove(String.valueOf(extras.getString("code")));
				if (openid != null && "authorization_code".equals(extras.getString("grant_type"))) {
					String token = UUID.randomUUID().toString();
					HXEntryActivity.tokens.put(token, openid);
					answer.putString("result", new JSONObject().put("access_token", token).put("openid", openid).toString());
				}
			} else if ("userinfo".equals(method)) {
				String openid = extras.getString("openid");
				JSONObject body = new JSONObject().put("code", 101);
				if (openid != null && openid.equals(HXEntryActivity.tokens.get(String.valueOf(extras.getString("access_token"))))) {
					body.put("code", 100).put("result", new JSONObject()
							.put("userName", HXEntryActivity.userName)
							.put("hxCode", HXEntryActivity.hxCode)
							.put("userHeadImg", HXEntryActivity.userHeadImg)
							.put("isCertificate", HXEntryActivity.isCertificate)
							.put("userPhone", HXEntryActivity.userPhone)
							.put("country", HXEntryActivity.country)
							.put("countryCode", HXEntryActivity.countryCode));
				}
				answer.putString("result", body.toString());
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return answer;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

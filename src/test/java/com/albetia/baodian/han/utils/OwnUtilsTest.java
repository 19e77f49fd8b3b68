package com.albetia.baodian.han.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OwnUtilsTest {

	private static UserModel user(String id) {
		UserModel model = new UserModel();
		model.setUser_id(id);
		model.setIs_audit("1");
		model.setLogin_name("alice");
		return model;
	}

	@Test
	public void loginIsAStoredUserId() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", UserInfoUtils.getUserInfo(context, "user_id"));
		assertFalse(UserInfoUtils.isLogin(context));

		UserInfoUtils.saveUserInfo(context, user("7"));
		assertTrue(UserInfoUtils.isLogin(context));
		assertEquals("1", UserInfoUtils.getUserInfo(context, "is_audit"));
		assertEquals("alice", UserInfoUtils.getUserInfo(context, "login_name"));
	}

	@Test
	public void resetLogsOutAndKeepsTheDeviceKeys() {
		Context context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfo(context, user("7"));
		UserInfoUtils.saveUserInfoByName(context, "member_tel", "13800000000");
		String[] deviceKeys = { "count", "la", "lo", "country", "map_hint" };
		for (String key : deviceKeys) {
			UserInfoUtils.saveUserInfoByName(context, key, key + "-value");
		}

		UserInfoUtils.resetUserInfo(context);

		assertFalse(UserInfoUtils.isLogin(context));
		assertEquals("", UserInfoUtils.getUserInfo(context, "is_audit"));
		assertEquals("", UserInfoUtils.getUserInfo(context, "member_tel"));
		for (String key : deviceKeys) {
			assertEquals(key + "-value", UserInfoUtils.getUserInfo(context, key));
		}
	}

	@Test
	public void passwordIsTheDoubleDigest() {
		assertEquals("14e1b600b1fd579f47433b88e8d85291",
				MD5.getMessageDigest(MD5.getMessageDigest("123456".getBytes()).getBytes()));
	}

	@Test
	public void noticeDialogHidesCancel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OnOptionDialogClickListener dismiss = new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		};

		DialogUtils.showOptionDialog(activity, "notice", dismiss, dismiss, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
		dialog.findViewById(R.id.tv_dialog_sure).performClick();
		assertFalse(dialog.isShowing());

		DialogUtils.showOptionDialog(activity, "ask", dismiss, dismiss, true);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
	}
}

/*
 * Tests LoginActivity's two sign-ins, name and password and the messenger app, against the
 * ApiServer seed. setUp sets HXEntryActivity's static errCode and isCertificate to the values that
 * let a messenger sign-in succeed; tests change them to get a cancel or an uncertified answer. A
 * messenger round trip clicks the messenger button, captures the request started for a result,
 * builds HXEntryActivity from it and hands that activity's result back through receiveResult.
 * Success is checked by the activity finishing, the login_success toast and the values
 * UserInfoUtils stores.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.installMessenger;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.business.im.plugin.basestub.HXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with name and password, and through the messenger app; the seed's audited member is hanuser / 123456. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		server();
		HXEntryActivity.errCode = 100;
		// These statics persist between tests, so setUp restores the success answer each time.
		HXEntryActivity.isCertificate = 1;
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(String name, String pwd) {
		((EditText) activity.findViewById(R.id.et_login_number)).setText(name);
		((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
		activity.findViewById(R.id.tv_login).performClick();
	}

	private ShadowActivity.IntentForResult askMessenger() {
		activity.findViewById(R.id.img_login_hx).performClick();
		// The messenger is started for a result, so the request is taken from the
		// started-for-result queue.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void answer(ShadowActivity.IntentForResult sent) {
		ShadowActivity messenger = shadowOf(Robolectric.buildActivity(HXEntryActivity.class, sent.intent).setup().get());
		// The messenger activity's result code and intent come back to LoginActivity as the result
		// of the request.
		shadowOf(activity).receiveResult(sent.intent, messenger.getResultCode(), messenger.getResultIntent());
	}

	private void messengerSignIn() {
		answer(askMessenger());
	}

	@Test
	public void logsInWithNameAndPassword() throws Exception {
		login("hanuser", "123456");
		// The activity finishes only after a successful sign-in.
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("1", UserInfoUtils.getUserInfo(activity, "user_id"));
		assertEquals("1", UserInfoUtils.getUserInfo(activity, "is_audit"));
		assertEquals("VIP10001", UserInfoUtils.getUserInfo(activity, "source_system_id"));
		// the user centre logs in again with it
		assertEquals("123456", UserInfoUtils.getUserInfo(activity, "User_Pwd"));
	}

	@Test
	public void logsInThroughTheMessengerAppAsANewMember() throws Exception {
		installMessenger(activity);
		messengerSignIn();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("HX10001", UserInfoUtils.getUserInfo(activity, "msg_no"));
		assertEquals(HXEntryActivity.userName, UserInfoUtils.getUserInfo(activity, "login_name"));
		// A messenger member new to the server gets user_id "2", after the seed's user 1, and
		// is_audit "0".
		assertEquals("2", UserInfoUtils.getUserInfo(activity, "user_id"));
		assertEquals("0", UserInfoUtils.getUserInfo(activity, "is_audit"));
		// a new member's profile has sex "0" (男), as a registered one's
		assertEquals("0", JsonParse.getResult(UserDataManager.getUserDetail(activity), "result", "member_sex"));
	}

	/** each sign-in sends a state of its own; the answer to an earlier one is refused, the latest one's signs in, once */
	@Test
	public void messengerSignInTakesOnlyTheAnswerToItsLatestRequest() throws Exception {
		installMessenger(activity);
		ShadowActivity.IntentForResult first = askMessenger();
		ShadowActivity.IntentForResult second = askMessenger();
		// Each request carries its own state, so two requests in a row differ.
		assertNotEquals(first.intent.getStringExtra("state"), second.intent.getStringExtra("state"));
		answer(first);
		// The answer to the earlier request is refused with authorize_failed and signs no one in.
		waitForToast(R.string.authorize_failed);
		assertFalse(UserInfoUtils.isLogin(activity));
		answer(second);
		waitFor(activity::isFinishing);
		assertEquals("HX10001", UserInfoUtils.getUserInfo(activity, "msg_no"));
		// Handing back the latest answer a second time is refused too, so one state signs in only
		// once.
		answer(second);
		waitForToast(R.string.authorize_failed);
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
		login("", "123456");
		// Empty fields are checked before any request, so the toast can be read at once.
		assertEquals(activity.getString(R.string.login_number_empty), ShadowToast.getTextOfLatestToast());
		login("hanuser", "");
		assertEquals(activity.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
		login("hanuser", "654321");
		// A wrong password needs the server's answer, so the test waits for the toast.
		waitForToast(R.string.name_pwd_error);
		assertFalse(activity.isFinishing());
		assertFalse(UserInfoUtils.isLogin(activity));
	}

	@Test
	public void messengerMissingCancelledOrNotCertified() throws Exception {
		activity.findViewById(R.id.img_login_hx).performClick();
		// Without the messenger installed the button only toasts down_new_hx_apk.
		assertEquals(activity.getString(R.string.down_new_hx_apk), ShadowToast.getTextOfLatestToast());

		installMessenger(activity);
		// With errCode -2 the messenger answer ends in cancel_login.
		HXEntryActivity.errCode = -2;
		messengerSignIn();
		waitForToast(R.string.cancel_login);

		HXEntryActivity.errCode = 100;
		// isCertificate 0 gives hx_code_not_certificate; the screen stays open and no one is
		// logged in.
		HXEntryActivity.isCertificate = 0;
		messengerSignIn();
		waitForToast(R.string.hx_code_not_certificate);
		assertFalse(activity.isFinishing());
		assertFalse(UserInfoUtils.isLogin(activity));
	}
}

/*
 * Drives RegisterActivity, opened from the login screen's header button, through one full sign-up.
 * It also checks the refusals for a bad phone, a wrong or expired verify code and a user name
 * already taken, reading each real code back from ApiServer. setUp checks the button's label, taps
 * it, and builds the register screen from the intent the login screen started. The helpers type,
 * pick, sendCode and fill all work on that one screen. tearDown puts the static code life back to
 * ten minutes after the expiry test.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.showsAndHides;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.UserModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Register from the login screen's header button, with a verify code from the server's log. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * The phone both tests ask codes for. A successful sign-up stores it in the user info.
	 */
	private static final String TEL = "13912345678";
	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView more = (TextView) login.findViewById(R.id.tv_base_top_more);
		assertEquals(login.getString(R.string.reg_tittle), more.getText().toString());
		more.performClick();
		// Under Robolectric the tap only records the started intent, so the register screen is
		// built from that intent to get the same extras.
		activity = Robolectric.buildActivity(RegisterActivity.class, started(login, RegisterActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		// Restores the static code life after the -1 set in the refusal test.
		ApiServer.codeLifeMillis = 10 * 60 * 1000;
	}

	/**
	 * Sets the field's text directly, with no key events, on this test's screen.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Picks a row of the dialog that the view opens. */
	private void pick(int viewId, int position) {
		// The area and job pickers both open a dialog with the list lv_address. performItemClick
		// is given a real row view made by the adapter for that position.
		activity.findViewById(viewId).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Asks for a code for the phone and waits for it. */
	private String sendCode(String tel) throws Exception {
		type(R.id.et_mobile, tel);
		activity.findViewById(R.id.tv_get_yanzheng).performClick();
		// Waits for send_su so the code exists on the server before it is read.
		waitForToast(R.string.send_su);
		return ApiServer.verifyCode(tel);
	}

	/**
	 * Fills every field except the phone with valid values, using area row 0 and a typed job, so
	 * only the code or the name decides the result.
	 */
	private void fill(String name, String code) {
		type(R.id.et_lgoin_num, name);
		type(R.id.et_login_pwd, "abc123");
		type(R.id.et_again_psw, "abc123");
		type(R.id.et_yan_zheng, code);
		type(R.id.et_email, name + "@example.com");
		pick(R.id.tv_area, 0);
		type(R.id.et_zhiye, "工程师");
	}

	@Test
	public void registersWithAVerifyCode() throws Exception {
		// both passwords are hidden while their boxes are checked, as they are when the screen opens
		for (int id : new int[] { R.id.et_login_pwd, R.id.et_again_psw }) {
			assertTrue(((EditText) activity.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
		}
		showsAndHides(activity, R.id.cb_psw, R.id.et_login_pwd);
		showsAndHides(activity, R.id.cb_again, R.id.et_again_psw);
		String code = sendCode(TEL);
		// The button shows a countdown that ends with send_latter once the code is sent.
		waitFor(() -> ((TextView) activity.findViewById(R.id.tv_get_yanzheng)).getText().toString()
				.endsWith(activity.getString(R.string.send_latter)));
		type(R.id.et_lgoin_num, "newmember");
		type(R.id.et_login_pwd, "abc123");
		type(R.id.et_again_psw, "abc123");
		type(R.id.et_yan_zheng, code);
		type(R.id.et_email, "new@example.com");
		// Korea: the job comes from the position list
		pick(R.id.tv_area, 1);
		// Row 1 of the area list is 韩国. After it, the job field opens the position list, whose row
		// 0 is 留学生.
		assertEquals("韩国", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
		pick(R.id.et_zhiye, 0);
		assertEquals("留学生", ((EditText) activity.findViewById(R.id.et_zhiye)).getText().toString());
		activity.findViewById(R.id.tv_reg).performClick();
		// A finished screen and the reg_su toast mark success, and the phone is then in the user
		// info.
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.reg_su), ShadowToast.getTextOfLatestToast());
		assertEquals(TEL, UserInfoUtils.getUserInfo(activity, "member_tel"));

		// the new member logs in, unaudited
		UserModel user = ModelUtils.getModel("code", "result", UserModel.class,
				UserDataManager.login("newmember", "abc123"), true);
		assertEquals("0", user.getIs_audit());
	}

	@Test
	public void refusesABadPhoneAWrongOrExpiredCodeAndATakenName() throws Exception {
		// A five-digit number fails the phone check without a server call, so the toast is read at
		// once without waiting.
		type(R.id.et_mobile, "12345");
		activity.findViewById(R.id.tv_get_yanzheng).performClick();
		assertEquals(activity.getString(R.string.phone_unuse), ShadowToast.getTextOfLatestToast());

		String code = sendCode(TEL);
		// The code is the opposite of the real one: 111111 if it is 000000, otherwise 000000.
		fill("member2", code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.tv_reg).performClick();
		waitForToast(R.string.yan_zheng_error);

		// With a life of -1 the real code counts as expired.
		ApiServer.codeLifeMillis = -1;
		type(R.id.et_yan_zheng, code);
		activity.findViewById(R.id.tv_reg).performClick();
		waitForToast(R.string.y_time_out);

		ApiServer.codeLifeMillis = 10 * 60 * 1000;
		// Life restored and the real code given, the only fault left is the name hanuser, which
		// already exists. The screen must stay open.
		fill("hanuser", code);
		activity.findViewById(R.id.tv_reg).performClick();
		waitForToast(R.string.user_name_haved);
		assertFalse(activity.isFinishing());
	}
}

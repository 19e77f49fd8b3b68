/*
 * Drives the profile screen reached from the user centre against the in-process ApiServer, and
 * checks both the labels on screen and the server rows they came from. It covers viewing the
 * profile, editing single fields, the postal address and the password change. setUp logs in as
 * hanuser, keeps the members row of user 1, and opens MyDataActivity, so every test starts from a
 * loaded profile. Field and address edits run in screens started for result. The helpers open and
 * save push a value through such a screen and hand its result back with done. tearDown restores
 * the verify code life that two tests shorten.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.done;
import static com.albetia.baodian.han.TestSupport.login;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.nextForResult;
import static com.albetia.baodian.han.TestSupport.pickRegion;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.showsAndHides;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.userCentre;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.utils.UserInfoUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** My profile from the user centre: view, one field, postal address, password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The profile screen opened in setUp. Every test and both helpers act on it, and done hands
	 * child results back to it.
	 */
	private MyDataActivity profile;
	/**
	 * The members row of user 1, kept from setUp. The edit assertions read it after a save, so
	 * they expect the server to change this same object. viewsMyProfile removes it to make the
	 * member unknown.
	 */
	private JSONObject member;

	@Before
	public void setUp() throws Exception {
		// server() comes first because login and the rows query both talk to it.
		server();
		login("hanuser", "123456");
		member = ApiServer.rows("members", "user_id", "1").get(0);
		MainActivity main = userCentre();
		// This tap on the user centre's message row starts MyDataActivity, and next returns the
		// screen it started.
		main.findViewById(R.id.tv_user_center_message).performClick();
		profile = next(main, MyDataActivity.class);
		// Waits for the name row to be shown so the tests read loaded fields, not empty labels.
		waitFor(() -> profile.findViewById(R.id.tv_user_name).isShown());
	}

	@After
	public void tearDown() {
		// codeLifeMillis is a static field of ApiServer, so the -1 and 60000 set by the tests
		// would carry into the next test. This line restores 10 * 60 * 1000 = 600000 ms.
		ApiServer.codeLifeMillis = 10 * 60 * 1000;
	}

	/** The fields from the server, the phone kept for the password screen; an unknown member fails. */
	@Test
	public void viewsMyProfile() throws Exception {
		assertEquals("用户名：hanuser", text(profile, R.id.tv_user_name));
		assertEquals("注册地区：韩国", text(profile, R.id.tv_area));
		assertEquals("在韩身份：留学生", text(profile, R.id.tv_post));
		assertEquals("手机号码：13800000001", text(profile, R.id.tv_phone));
		assertEquals("电子邮箱：hanuser@example.com", text(profile, R.id.tv_email));
		// Loading the profile also stores the phone in the user info under member_tel.
		assertEquals("13800000001", UserInfoUtils.getUserInfo(profile, "member_tel"));

		// Removing the row makes user 1 unknown to the server. A second profile screen must then
		// end on the loading error tip instead of the fields.
		ApiServer.table("members").remove(member);
		MainActivity main = userCentre();
		main.findViewById(R.id.tv_user_center_message).performClick();
		MyDataActivity failed = next(main, MyDataActivity.class);
		waitFor(() -> failed.findViewById(R.id.tv_loadding_error_tip).isShown());
		assertEquals(failed.getString(R.string.loadding_error_tip), text(failed, R.id.tv_loadding_error_tip));
	}

	/** QQ (empty refused), e-mail format, sex at once, and the phone with its verify code. */
	@Test
	public void editsOneField() throws Exception {
		EditUserInfoActivity qq = open(R.id.tv_qq);
		// Clearing the box and saving checks the empty case before any value is stored.
		type(qq, R.id.et_input, "");
		qq.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast("QQ号码不能为空");
		save(qq, "123456789");
		assertEquals("QQ：123456789", text(profile, R.id.tv_qq));
		// The server row changes as well, read through the member object from setUp.
		assertEquals("123456789", member.getString("qq"));

		EditUserInfoActivity email = open(R.id.tv_email);
		type(email, R.id.et_input, "not-an-email");
		email.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.email_unuse);
		// The refused e-mail leaves its start-for-result queued. Popping it here lets the next
		// open read the phone screen's start instead of this one.
		shadowOf(profile).getNextStartedActivityForResult();

		assertEquals("性别：男", text(profile, R.id.tv_sex));
		// Sex is picked in a dialog, not an edit screen, and is saved at once. tv_han turns 男 into
		// 女 and stores member_sex as 1.
		profile.findViewById(R.id.tv_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_han).performClick();
		waitForToast(R.string.edit_su);
		assertEquals("性别：女", text(profile, R.id.tv_sex));
		assertEquals("1", member.getString("member_sex"));

		EditUserInfoActivity phone = open(R.id.tv_phone);
		// Of the fields edited here, only the phone screen shows the verify code row.
		assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_yanzheng).getVisibility());
		type(phone, R.id.et_input, "13900000002");
		phone.findViewById(R.id.ll_base_top_more).performClick();
		// A new number with an empty code box is refused before any code has been asked for.
		waitForToast(R.string.yan_zheng_empty);
		// a second tap before the answer asks for no second code: one answer comes
		synchronized (ApiServer.class) {
			// Both taps happen while this thread holds the ApiServer class lock, so a server that
			// takes the same lock cannot answer between them.
			phone.findViewById(R.id.tv_get_yanzheng).performClick();
			phone.findViewById(R.id.tv_get_yanzheng).performClick();
		}
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The sleep and the drained main looper give a late second answer time to post its toast.
		// The count must still be 1.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		waitForToast(R.string.send_su);
		// Once the code is sent, the button turns into a countdown ending in 秒后重发.
		waitFor(() -> text(phone, R.id.tv_get_yanzheng).endsWith("秒后重发"));
		String code = ApiServer.verifyCode("13900000002");
		// This builds a code that is surely wrong: 111111 if the real code happens to be 000000,
		// otherwise 000000.
		type(phone, R.id.et_yan_zheng, code.equals("000000") ? "111111" : "000000");
		phone.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.yan_zheng_error);
		// A negative life makes even the right code count as expired, which gives y_time_out.
		ApiServer.codeLifeMillis = -1;
		type(phone, R.id.et_yan_zheng, code);
		phone.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.y_time_out);
		ApiServer.codeLifeMillis = 60000;
		// save types the same number again and taps save. The code box still holds the real code,
		// now valid again for 60000 ms.
		save(phone, "13900000002");
		assertEquals("手机号码：13900000002", text(profile, R.id.tv_phone));
		assertEquals("13900000002", member.getString("member_tel"));
		// the password screen sends its code to the new phone
		assertEquals("13900000002", UserInfoUtils.getUserInfo(profile, "member_tel"));
	}

	/**
	 * Taps a profile row and returns the edit screen that row starts for result. The row id
	 * decides which field that screen edits.
	 */
	private EditUserInfoActivity open(int row) {
		profile.findViewById(row).performClick();
		return nextForResult(profile, EditUserInfoActivity.class);
	}

	/**
	 * Types the value, taps save, waits for the edit screen to finish, then lets done pass its
	 * result to the profile so the caller can check the label.
	 */
	private void save(EditUserInfoActivity edit, String value) throws InterruptedException {
		type(edit, R.id.et_input, value);
		edit.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(edit::isFinishing);
		done(profile, edit);
	}

	/** Country, then province, city and district in chained dialogs, the detail, save. */
	@Test
	public void editsThePostalAddress() throws Exception {
		profile.findViewById(R.id.tv_address).performClick();
		EditAddressActivity address = nextForResult(profile, EditAddressActivity.class);
		// Saving with no country or region chosen gives please_choose_all.
		address.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.please_choose_all);

		address.findViewById(R.id.tv_choose_country).performClick();
		// pickRegion with null picks the named row in the latest region dialog. The province
		// dialog chains into city and district, so one tap is followed by three picks.
		pickRegion(null, "中国");
		address.findViewById(R.id.tv_choose_sheng).performClick();
		pickRegion(null, "北京");
		pickRegion(null, "北京市");
		pickRegion(null, "朝阳区");
		// The province, city and district names are joined with no separator.
		assertEquals("北京北京市朝阳区", text(address, R.id.tv_choose_sheng));
		type(address, R.id.et_detail_address, "");
		address.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.detail_address_empty);
		type(address, R.id.et_detail_address, "建国路1号");
		address.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(address::isFinishing);
		done(profile, address);
		// The profile label puts the country before the joined region and the detail.
		assertEquals("中国北京北京市朝阳区建国路1号", text(profile, R.id.tv_address));
		// The saved row holds the seed's id for the district picked, 500, and that district's
		// name.
		assertEquals("500", member.getString("district_id"));
		assertEquals("朝阳区", member.getString("district_name"));
	}

	/** The form's checks, the code sent to the stored phone, wrong and expired code, wrong old password. */
	@Test
	public void changesThePassword() throws Exception {
		profile.findViewById(R.id.tv_edit_psw).performClick();
		// Unlike the field edits, the password screen is started with next, not for a result.
		EditPswActivity psw = next(profile, EditPswActivity.class);
		// both new passwords open hidden, their boxes ticked and labelled 隐藏密码
		for (int id : new int[] { R.id.et_new_psw, R.id.et_again }) {
			assertTrue(((EditText) psw.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
		}
		assertEquals(psw.getString(R.string.hide_psw), text(psw, R.id.cb_psw_again));
		showsAndHides(psw, R.id.cb_psw, R.id.et_new_psw);
		showsAndHides(psw, R.id.cb_psw_again, R.id.et_again);
		// Each tap of tv_sure reports the first failing check: old password, then matching new
		// passwords, then the verify code.
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.old_psw_empty);
		type(psw, R.id.et_old_psw, "123456");
		type(psw, R.id.et_new_psw, "654321");
		type(psw, R.id.et_again, "654320");
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.psw_not_same);
		type(psw, R.id.et_again, "654321");
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.yan_zheng_empty);

		psw.findViewById(R.id.tv_get_yanzheng).performClick();
		waitForToast(R.string.send_su);
		// The code goes to the stored phone of the member, 13800000001, since this form has no
		// phone field.
		String code = ApiServer.verifyCode("13800000001");
		type(psw, R.id.et_yan_zheng, code.equals("000000") ? "111111" : "000000");
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.yan_zheng_error);
		type(psw, R.id.et_yan_zheng, code);
		// With the right code in place, the wrong old password is what gets refused.
		type(psw, R.id.et_old_psw, "wrong1");
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.old_psw_error);
		ApiServer.codeLifeMillis = -1;
		type(psw, R.id.et_old_psw, "123456");
		psw.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.y_time_out);
		ApiServer.codeLifeMillis = 60000;
		// The form still holds the right code, the old password and the new password, and the code
		// life is back to 60000 ms, so this tap succeeds and closes the screen.
		psw.findViewById(R.id.tv_sure).performClick();
		waitFor(psw::isFinishing);
		waitForToast(R.string.edit_su);
		// Logging in with the old password must now give response code 101, and with the new one
		// 100.
		assertEquals(101, JsonParse.getResponceCode(UserDataManager.login("hanuser", "123456")));
		assertEquals(100, JsonParse.getResponceCode(UserDataManager.login("hanuser", "654321")));
		// The stored password is 32 characters long, not the six typed.
		assertTrue(member.getString("login_pwd").length() == 32);
		// the user centre's silent re-login sends the new password
		member.put("grade_name", "钻石会员");
		MainActivity main = userCentre();
		waitFor(() -> text(main, R.id.tv_grade).equals("等级：钻石会员"));
	}
}

/*
 * Drives the main screen's user-centre tab under Robolectric against the ApiServer tables. The
 * tests cover what each login state shows, the avatar upload and viewer, binding the messenger
 * account through HXEntryActivity's result, the account and help web pages, the resume editor
 * behind the about page, and anonymous feedback. Each test begins in setUp, which prepares the
 * server and fixes the static HXEntryActivity fields. Tests that need a member call login and then
 * userCentre to get the tab. They then check the views together with the server rows and saved
 * user info that each action changed.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.done;
import static com.albetia.baodian.han.TestSupport.installMessenger;
import static com.albetia.baodian.han.TestSupport.intent;
import static com.albetia.baodian.han.TestSupport.login;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.nextForResult;
import static com.albetia.baodian.han.TestSupport.open;
import static com.albetia.baodian.han.TestSupport.pickPhoto;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.text;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.userCentre;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.business.im.plugin.basestub.HXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ApiServer;

/** The user centre tab of the launcher's main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

	/**
	 * The HXEntryActivity fields are static and bindsTheMessengerAccount changes isCertificate, so
	 * every test resets them before it runs. hxCode "HX10001" is the code the bind test later
	 * expects to see shown and stored.
	 */
	@Before
	public void setUp() throws Exception {
		server();
		HXEntryActivity.errCode = 100;
		HXEntryActivity.isCertificate = 1;
		HXEntryActivity.hxCode = "HX10001";
	}

	/**
	 * Returns the first members row with that user_id; get(0) throws if there is none. Callers
	 * pass "1", the row that the hanuser login changes.
	 */
	private static JSONObject member(String id) {
		return ApiServer.rows("members", "user_id", id).get(0);
	}

	/** Logged out, audited with a fresh re-login, unaudited; log out. */
	@Test
	public void showsTheMemberAndLogsOut() throws Exception {
		// The "count" key is stored before anything else so that the check after logout can show
		// that logging out leaves this device key in place.
		UserInfoUtils.saveUserInfoByName(RuntimeEnvironment.getApplication(), "count", "1");
		MainActivity main = userCentre();
		// Logged out, the tab shows the login prompt and hides the member block, and tapping
		// tv_to_login must start LoginActivity.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_to_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_haved_login).getVisibility());
		main.findViewById(R.id.tv_to_login).performClick();
		started(main, LoginActivity.class);

		login("hanuser", "123456");
		// The grade is changed on the server only after logging in, so the saved profile still
		// holds the old one. The wait below passes only once the screen's silent re-login has
		// fetched the new grade and written it to the prefs.
		member("1").put("grade_name", "钻石会员");
		main = userCentre();
		// main is reassigned later, so the lambda below captures this effectively final copy
		// instead.
		MainActivity shown = main;
		assertEquals("会员账号：hanuser", text(main, R.id.tv_login_name));
		assertEquals("会员号：VIP10001", text(main, R.id.tv_vip_num));
		assertEquals("未绑定", text(main, R.id.tv_uc_hx_code));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_haved_audit).getVisibility());
		// the silent re-login brings the server's newer data into the screen and the prefs
		waitFor(() -> text(shown, R.id.tv_grade).equals("等级：钻石会员"));
		assertEquals("钻石会员", UserInfoUtils.getUserInfo(main, "grade_name"));

		main.findViewById(R.id.tv_exit).performClick();
		// tv_check in the exit dialog confirms the logout; afterwards user_id reads back as the
		// empty string while count and la remain.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
		assertEquals("", UserInfoUtils.getUserInfo(main, "user_id"));
		// the device's keys stay: no guide again, the position kept
		assertEquals("1", UserInfoUtils.getUserInfo(main, "count"));
		assertEquals("39.9042", UserInfoUtils.getUserInfo(main, "la"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_to_login).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_exit).getVisibility());

		// The new member copies hanuser's stored login_pwd, so the same "123456" logs it in;
		// is_audit "0" makes it unaudited.
		ApiServer.add("members", "user_id", ApiServer.obj("login_name", "newuser", "login_pwd", member("1").getString("login_pwd"), "is_audit", "0"));
		login("newuser", "123456");
		main = userCentre();
		// Unaudited, tv_grade shows the audit state instead of a grade, the account label loses
		// its member prefix, and the audited block is gone.
		assertEquals("审核状态：未审核", text(main, R.id.tv_grade));
		assertEquals("账号：newuser", text(main, R.id.tv_login_name));
		assertEquals(View.GONE, main.findViewById(R.id.ll_haved_audit).getVisibility());
		// audited on the server: the next refresh shows the grade
		ApiServer.rows("members", "login_name", "newuser").get(0).put("is_audit", "1");
		// A fresh userCentre() picks up the is_audit "1" set on the server, after which tv_grade
		// takes the grade form. audited is captured for the lambda in the same way as shown.
		MainActivity audited = userCentre();
		waitFor(() -> text(audited, R.id.tv_grade).startsWith("等级："));
	}

	/** A new avatar from the album is uploaded and kept; view big opens the browser. */
	@Test
	public void changesAndViewsTheAvatar() throws Exception {
		login("hanuser", "123456");
		MainActivity main = userCentre();
		main.findViewById(R.id.img_user_head).performClick();
		// tv_edit in the avatar dialog opens the photo source popup that pickPhotoWithoutModel and
		// pickPhoto then use.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
		// the picker answering without a picture
		pickPhotoWithoutModel(main);
		// A RESULT_OK answer with an empty Intent carries no picture and is reported with
		// select_photo_failed.
		waitForToast(R.string.select_photo_failed);

		main.findViewById(R.id.img_user_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
		pickPhoto(main);
		waitForToast(R.string.edit_su);
		// The same URL must be saved in the prefs, on member "1"'s row, and as a non-empty
		// uploaded file.
		String url = UserInfoUtils.getUserInfo(main, "member_photo");
		assertTrue(url.startsWith("http://bookapi.example/upload/"));
		assertEquals(url, member("1").getString("member_photo"));
		assertTrue(ApiServer.file(url).length > 0);

		main.findViewById(R.id.img_user_head).performClick();
		// tv_check in the same dialog opens the viewer; its "big" extra is a serializable list
		// whose first item is the saved URL.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
		Intent browser = started(main, ImageBrowerActivity.class);
		assertEquals(url, ((List<?>) browser.getSerializableExtra("big")).get(0));
	}

	/**
	 * Clicks the album entry of the latest popup, takes the for-result start that this queued, and
	 * answers it with RESULT_OK and an empty Intent, so the screen gets success with no data.
	 */
	private static void pickPhotoWithoutModel(Activity activity) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_window_album).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
	}

	/** The messenger app missing, its account bound elsewhere, not certified, then bound. */
	@Test
	public void bindsTheMessengerAccount() throws Exception {
		login("hanuser", "123456");
		MainActivity main = userCentre();
		main.findViewById(R.id.ll_uc_hx_code).performClick();
		waitForToast(R.string.down_new_hx_apk);

		installMessenger(main);
		// With isCertificate at 0, the messenger's answer is refused with hx_code_not_certificate.
		HXEntryActivity.isCertificate = 0;
		messenger(main);
		waitForToast(R.string.hx_code_not_certificate);

		HXEntryActivity.isCertificate = 1;
		// Another member already holds msg_no "HX10001", the code set in setUp, so the bind is
		// refused and the row keeps its unbound text.
		JSONObject other = ApiServer.obj("login_name", "other", "msg_no", "HX10001");
		ApiServer.add("members", "user_id", other);
		messenger(main);
		waitForToast(R.string.hx_code_already_bind);
		assertEquals("未绑定", text(main, R.id.tv_uc_hx_code));

		// Emptying the other member's msg_no frees the code, and the third attempt binds it on
		// screen, in the prefs and on member "1".
		other.put("msg_no", "");
		messenger(main);
		waitForToast(R.string.bind_su);
		assertEquals("HX10001", text(main, R.id.tv_uc_hx_code));
		assertEquals("HX10001", UserInfoUtils.getUserInfo(main, "msg_no"));
		assertEquals("HX10001", member("1").getString("msg_no"));
	}

	/** Taps the messenger row and plays the messenger app's sign-in answer back. */
	private static void messenger(MainActivity main) {
		// Taps the row, expects request code 11101, runs HXEntryActivity on the sent intent, and
		// replays its result code and intent to main. The static settings in force at that moment
		// therefore decide the outcome.
		main.findViewById(R.id.ll_uc_hx_code).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(11101, sent.requestCode);
		ShadowActivity app = shadowOf(Robolectric.buildActivity(HXEntryActivity.class, sent.intent).setup().get());
		shadowOf(main).receiveResult(sent.intent, app.getResultCode(), app.getResultIntent());
	}

	/** Grade, points and balance pages; help and about, and a help page the server lacks. */
	@Test
	public void showsAccountAndHelpPages() throws Exception {
		login("hanuser", "123456");
		// Points and fees are set before the tab opens so that the account rows can show these
		// values.
		member("1").put("member_point", "120").put("member_fees", "35.00");
		MainActivity main = userCentre();
		main.findViewById(R.id.tv_user_center_account).performClick();
		MyAccountActivity account = next(main, MyAccountActivity.class);
		// rows and shown pair by index, and each row opens an AboutUsActivity whose WebView must
		// receive HTML containing that label. The lambda reads only web, because i is not
		// effectively final.
		int[] rows = { R.id.tv_grade, R.id.tv_integral, R.id.tv_balance };
		String[] shown = { "等级：普通会员", "积分：120", "余额：35.00 元" };
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			WebView web = (WebView) next(account, AboutUsActivity.class).findViewById(R.id.wv_about_us);
			waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(shown[i]));
		}

		main.findViewById(R.id.tv_user_center_help).performClick();
		WebView help = (WebView) next(main, AboutUsActivity.class).findViewById(R.id.wv_about_us);
		waitFor(() -> shadowOf(help).getLastLoadedUrl() != null);
		// Help and about load the same helppage URL, with helper_id 2 and 1 respectively.
		assertEquals("http://bookapi.example/helppage?helper_id=2", shadowOf(help).getLastLoadedUrl());
		main.findViewById(R.id.tv_user_center_about_us).performClick();
		WebView about = (WebView) next(main, AboutUsActivity.class).findViewById(R.id.wv_about_us);
		waitFor(() -> shadowOf(about).getLastLoadedUrl() != null);
		assertEquals("http://bookapi.example/helppage?helper_id=1", shadowOf(about).getLastLoadedUrl());

		// the grade page, opened by nothing here, shows its text
		assertTrue(open(MyGradeActivity.class, intent(MyGradeActivity.class, "title", "等级", "msg", "普通会员")).findViewById(R.id.tv_grade).isShown());

		// With the helps table emptied, the help page must show hint_no_data in a visible error
		// tip.
		ApiServer.table("helps").clear();
		main.findViewById(R.id.tv_user_center_help).performClick();
		AboutUsActivity none = next(main, AboutUsActivity.class);
		waitFor(() -> none.getString(R.string.hint_no_data).equals(text(none, R.id.tv_loadding_error_tip))
				&& none.findViewById(R.id.tv_loadding_error_tip).isShown());
	}

	/** The resume behind the about page's header, one field and the photo edited, and the checks. */
	@Test
	public void keepsMyResume() throws Exception {
		login("hanuser", "123456");
		MainActivity main = userCentre();
		main.findViewById(R.id.tv_user_center_about_us).performClick();
		AboutUsActivity about = next(main, AboutUsActivity.class);
		about.findViewById(R.id.ll_base_top_more).performClick();
		MyResumeActivity resume = next(about, MyResumeActivity.class);
		waitFor(() -> resume.findViewById(R.id.tv_name).isShown());
		// row is member "1"'s resume row, read after each edit to confirm that the save reached
		// the server.
		JSONObject row = ApiServer.rows("resumes", "user_id", "1").get(0);

		resume.findViewById(R.id.tv_name).performClick();
		EditUserInfoActivity edit = nextForResult(resume, EditUserInfoActivity.class);
		// Saving an empty name is refused with a toast. After a name is typed, the editor finishes
		// and done(resume, edit) brings the value back to the resume screen.
		edit.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast("姓名不能为空");
		type(edit, R.id.et_input, "张三");
		edit.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(edit::isFinishing);
		done(resume, edit);
		assertEquals("张三", text(resume, R.id.tv_name));
		assertEquals("张三", row.getString("member_name"));

		// Each pair is a field and the error the editor must show when "abc" is saved in it.
		int[][] checks = { { R.id.tv_email, R.string.email_unuse }, { R.id.tv_phone, R.string.phone_unuse } };
		for (int[] check : checks) {
			resume.findViewById(check[0]).performClick();
			EditUserInfoActivity bad = nextForResult(resume, EditUserInfoActivity.class);
			type(bad, R.id.et_input, "abc");
			bad.findViewById(R.id.ll_base_top_more).performClick();
			waitForToast(check[1]);
			shadowOf(resume).getNextStartedActivityForResult();
		}

		resume.findViewById(R.id.img_resume).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
		pickPhoto(resume);
		waitForToast(R.string.edit_su);
		// The resume photo goes through the same picker and upload as the avatar and lands in the
		// resume row's member_photo.
		assertTrue(row.getString("member_photo").startsWith("http://bookapi.example/upload/"));
	}

	/** Empty text refused, then sent anonymously while logged out. */
	@Test
	public void sendsFeedback() throws Exception {
		// There is no login here, so the feedback is stored with is_anonymous "1".
		MainActivity main = userCentre();
		main.findViewById(R.id.tv_user_center_suggestion).performClick();
		WjhFeedBackActivity feedback = next(main, WjhFeedBackActivity.class);
		// An empty submit is refused with feed_empty; the typed text then closes the screen and
		// shows back_su.
		feedback.findViewById(R.id.tv_feed_black).performClick();
		waitForToast(R.string.feed_empty);
		type(feedback, R.id.et_feed_back, "希望增加更多资讯");
		feedback.findViewById(R.id.tv_feed_black).performClick();
		waitFor(feedback::isFinishing);
		waitForToast(R.string.back_su);
		JSONObject row = ApiServer.table("feedbacks").get(0);
		assertEquals("希望增加更多资讯", row.getString("feed_back_content"));
		assertEquals("1", row.getString("is_anonymous"));
	}
}

/*
 * Drives MainActivity under Robolectric against the ApiServer tables that setUp prepares. The
 * first row of the versions table is edited in place to steer the start-up and manual version
 * checks. Key events are dispatched straight to the activity to check the exit rule. A members row
 * is added to reach the friend-post audit gate. The static TestSupport helpers wait for dialogs,
 * toasts and started activities, so each assert follows such a wait rather than running right
 * after a click.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.login;
import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.started;
import static com.albetia.baodian.han.TestSupport.type;
import static com.albetia.baodian.han.TestSupport.userCentre;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static com.albetia.baodian.han.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.albetia.baodian.han.constant.ConstantParam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Paths;

import server.ApiServer;

/** The launcher's main screen: version check, exit, the friend-post entry in its header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	/**
	 * First row of the versions table, read again before each test; the tests change its fields
	 * with put instead of replacing it, and rely on those edits reaching the server's version
	 * answer.
	 */
	private JSONObject version;

	@Before
	public void setUp() throws Exception {
		// server() comes first, so the row read below belongs to the tables this test runs
		// against.
		server();
		version = ApiServer.table("versions").get(0);
	}

	/** A newer version offered at start and downloaded; the manual check: latest, and no answer. */
	@Test
	public void checksTheVersion() throws Exception {
		// version_num 2 is what makes the start-up check offer an update, and version_name 1.1 is
		// the text the update dialog's title must contain.
		version.put("version_num", "2").put("version_name", "1.1");
		// the cache directory is fixed when the app's constants load; the package is shared from there
		String dir = ConstantParam.BASE_CACHR_DIR;
		// Cuts the cache path just before /Android/data/ to get the external storage root: with a
		// cache dir of /x/Android/data/pkg/cache/ the root is /x, so the package is saved under
		// the directory the app already computed.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir.substring(0, dir.indexOf("/Android/data/"))));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getLatestDialog is checked for null first, because it stays null until some dialog
		// shows; the wait ends only on a dialog holding the update confirm button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_sure) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) update.findViewById(R.id.tv_update_title)).getText().toString().contains("1.1"));
		update.findViewById(R.id.tv_update_sure).performClick();
		// The wait uses peekNextStartedActivity so the intent stays queued for
		// getNextStartedActivity on the next line.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package must exist at the shared cache path with some bytes in it; a length of 0
		// would mean nothing was written.
		assertTrue(new File(dir + "HanBaoDian.apk").length() > 0);

		// With version_num 1 the manual check in the user centre answers latest_version; once the
		// table is emptied the same button answers version_null.
		version.put("version_num", "1");
		MainActivity centre = userCentre();
		centre.findViewById(R.id.tv_user_center_check_up).performClick();
		waitForToast(R.string.latest_version);
		ApiServer.table("versions").clear();
		centre.findViewById(R.id.tv_user_center_check_up).performClick();
		waitForToast(R.string.version_null);
	}

	/** The first Back only warns, a second one within 3 s ends the app; other keys go on to the system. */
	@Test
	public void exitsOnTheSecondBack() throws Exception {
		// recreated (a rotation) on its main tab, once it has loaded
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shown.get().findViewById(R.id.fl_info_type).isShown());
		// main is taken from the controller after recreate, so the key checks below run on the
		// rebuilt instance, not on the one waited for above.
		MainActivity main = shown.recreate().get();
		waitFor(() -> main.findViewById(R.id.fl_info_type).isShown());
		// A false return means the activity did not consume Volume Down and left it to the system.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same KeyEvent object is sent twice: the first press only shows the exit toast and
		// leaves the activity running.
		main.dispatchKeyEvent(back);
		waitForToast(R.string.eixt_soft);
		assertFalse(main.isFinishing());
		// Sent right after the toast, well inside the 3 s window, so this press finishes the
		// activity and the process is recorded as killed.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** The friend post from the header entry: its gate and the form's checks (the post itself: HomeScreensTest). */
	@Test
	public void friendPostEntryIsGatedAndTheFormChecked() throws Exception {
		// Tapped while logged out, the header entry opens the login screen instead of the post
		// form.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_base_top_more).performClick();
		started(main, LoginActivity.class);
		// newuser reuses member 1's stored login_pwd, so the same 123456 used for hanuser logs it
		// in, and is_audit 0 makes it hit the audit gate.
		ApiServer.add("members", "user_id", ApiServer.obj("login_name", "newuser",
				"login_pwd", ApiServer.rows("members", "user_id", "1").get(0).getString("login_pwd"), "is_audit", "0"));
		login("newuser", "123456");
		main.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.audit_no_friend);

		// hanuser passes the gate, so the same header tap now opens FriendPublishActivity.
		login("hanuser", "123456");
		main.findViewById(R.id.ll_base_top_more).performClick();
		FriendPublishActivity publish = next(main, FriendPublishActivity.class);
		// The publish button checks the text first and the photo second: empty text gives
		// content_yet, text without an image gives image_yet.
		publish.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.content_yet);
		type(publish, R.id.et_friend_content, "首尔的秋天");
		publish.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(R.string.image_yet);
		// Both refusals keep the form open and send nothing, so the histories table stays empty.
		assertFalse(publish.isFinishing());
		assertTrue(ApiServer.table("histories").isEmpty());
	}
}

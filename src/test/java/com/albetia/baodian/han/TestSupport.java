package com.albetia.baodian.han;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.baodian.han.model.UserModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.view.RefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** What the screen tests share: the server, waiting for worker threads, moving between screens, lists and dialogs. */
public final class TestSupport {

	/** The server replacement from its seed. */
	public static void server() throws Exception {
		ApiServer.start();
		ApiServer.reset();
	}

	/** Pumps the main looper until cond holds, while the worker threads talk to the server. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(cond.getAsBoolean());
	}

	static void waitForToast(int resId) throws InterruptedException {
		waitForToast(RuntimeEnvironment.getApplication().getString(resId));
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The stored login of a member, audited ("1") or not. */
	static void logIn(String userId, String audit) {
		Context app = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfoByName(app, "user_id", userId);
		UserInfoUtils.saveUserInfoByName(app, "is_audit", audit);
	}

	/** The seed's audited member. */
	static void logIn() {
		logIn("1", "1");
	}

	/** Signs in as the login screen does, keeping the password for the user centre's re-login. */
	static void login(String name, String pwd) {
		UserModel user = ModelUtils.getModel("code", "result", UserModel.class, UserDataManager.login(name, pwd), true);
		assertNotNull(user);
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserInfoUtils.saveUserInfoByName(RuntimeEnvironment.getApplication(), "User_Pwd", pwd);
	}

	static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** Opens a screen as the system would; an intent naming a screen must name this one. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent.getComponent() != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a screen, whose first loads the server answers only once it is set up (answers hold the server's lock), as on a device. */
	static <T extends Activity> T openBeforeAnswer(Class<T> type, Intent intent) {
		synchronized (ApiServer.class) {
			return open(type, intent);
		}
	}

	/** The intent of the screen that from started, which must be type. */
	static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that from started, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	/** Opens the screen that from started for a result; the caller hands the result back with done(). */
	static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult sent = shadowOf(from).peekNextStartedActivityForResult();
		assertNotNull(sent);
		assertEquals(type.getName(), sent.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, sent.intent).setup().get();
	}

	/** Hands the result of a finished screen back to the one that asked for it. */
	static void done(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(sent.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The launcher's main screen with the user centre tab chosen. */
	static MainActivity userCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_bottom_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A sub-category's article list, then a tap on its first row. */
	static Intent articleIntent() throws InterruptedException {
		InformationListActivity activity = open(InformationListActivity.class, intent(InformationListActivity.class, "id", "11", "title", "申请"));
		ListView listView = list(activity, R.id.listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 3);
		return click(activity, listView, 1);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The text of a view in the row at a list position (0 is the refresh header). */
	static String rowText(ListView listView, int position, int id) {
		View row = listView.getAdapter().getView(position, null, listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row; the intent of the screen it started, or null. */
	static Intent click(Activity activity, ListView listView, int position) {
		listView.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Scrolls to the end of a list and stops there, as a user does to load its next page. */
	static void scrollToEnd(ListView listView) throws Exception {
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(listView);
		listener.onScroll(listView, 0, listView.getCount(), listView.getCount());
		listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits for a full first page (20 rows and the load-more footer), scrolls to its end and waits for all rows, the footer gone. */
	static void loadSecondPage(ListView listView, int rows) throws Exception {
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 22 && listView.getFooterViewsCount() == 1);
		scrollToEnd(listView);
		waitFor(() -> listView.getAdapter().getCount() == rows + 1 && listView.getFooterViewsCount() == 0);
	}

	/** As loadSecondPage, with row 1 tapped while page 2 waits to be shown: it opens what it opens once page 2 is shown. */
	static void tapWhileSecondPageArrives(Activity activity, ListView listView, int rows) throws Exception {
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 22 && listView.getFooterViewsCount() == 1);
		synchronized (ApiServer.class) {
			scrollToEnd(listView);
			shadowOf(Looper.getMainLooper()).idle();
		}
		answerArrives();
		String early = click(activity, listView, 1).toUri(0);
		waitFor(() -> listView.getAdapter().getCount() == rows + 1 && listView.getFooterViewsCount() == 0);
		assertEquals(early, click(activity, listView, 1).toUri(0));
	}

	/** Pulls a list down to refresh it, as its header does when released. */
	static void pullToRefresh(ListView listView) {
		((RefreshListView.OnRefreshListener) ReflectionHelpers.getField(listView, "onRefreshListener")).onRefresh();
	}

	/**
	 * Stops at the end of a full first page, then starts page 1 again (a refresh, a new keyword) once page 2 has come but
	 * before it shows: the late page 2 is not shown as page 1, and a full page 1 shows once it is answered.
	 */
	static void pageOneWhileSecondArrives(ListView listView, int id, Runnable pageOne) throws Exception {
		BooleanSupplier fullPage = () -> listView.getAdapter() != null
				&& listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 20;
		waitFor(fullPage);
		String first = rowText(listView, 1, id);
		synchronized (ApiServer.class) {
			scrollToEnd(listView);
			shadowOf(Looper.getMainLooper()).idle();
		}
		answerArrives();
		synchronized (ApiServer.class) {
			pageOne.run();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(first, rowText(listView, 1, id));
		}
		answerArrives();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fullPage.getAsBoolean());
	}

	/** Waits until a worker's answer waits on the main looper, leaving it there. */
	private static void answerArrives() throws InterruptedException {
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
	}

	/** Asserts that rows 1 to rows of a list each show a different text in the view of that id. */
	static void assertEachRowOnce(ListView listView, int rows, int id) {
		Set<String> shown = new HashSet<String>();
		for (int row = 1; row <= rows; row++) {
			shown.add(rowText(listView, row, id));
		}
		assertEquals(rows, shown.size());
	}

	/** Swipes the list's child open and taps its delete item. */
	static void swipeDelete(ListView listView, int child) {
		shadowOf(Looper.getMainLooper()).idle();
		int w = listView.getWidth();
		View row = listView.getChildAt(child);
		float y = row.getTop() + row.getHeight() / 2f;
		swipe(listView, y, w - 20, w - 60, w - 120, w - 200, w - 200);
		swipe(listView, y, w - 45, w - 45);
	}

	/**
	 * Deletes rows 1 and 2 as a quick user does: the second row's ask opens while the server still
	 * holds the first delete, and is confirmed once that is answered. Both go, and row 3 moves up.
	 */
	static void deleteTwoRowsQuickly(ListView listView, int title, Runnable confirm, int done) throws InterruptedException {
		String kept = rowText(listView, 3, title);
		int count = listView.getAdapter().getCount();
		synchronized (ApiServer.class) {
			swipeDelete(listView, 1);
			confirm.run();
			swipeDelete(listView, 2);
		}
		waitForToast(done);
		confirm.run();
		waitForToast(done);
		waitFor(() -> listView.getAdapter().getCount() == count - 2);
		assertEquals(kept, rowText(listView, 1, title));
	}

	private static void swipe(ListView listView, float y, float... xs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Presses and releases the device's back key. */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Confirms the ask dialog on screen. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the region list (the dialog's, or the screen's when one is given) to hold name, and taps that row. */
	static void pickRegion(Activity screen, String name) throws InterruptedException {
		ListView[] list = { null };
		int[] row = { -1 };
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			list[0] = screen != null ? list(screen, R.id.listview)
					: d == null || !d.isShowing() ? null : (ListView) d.findViewById(R.id.lv_address);
			for (int i = 0; list[0] != null && list[0].getAdapter() != null && i < list[0].getCount(); i++) {
				Object item = list[0].getItemAtPosition(i);
				if (item instanceof AddressModel && name.equals(((AddressModel) item).getRegion_name())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// the tap reads its row after it asks for the next level; the server answers once it is done, as on a device
		synchronized (ApiServer.class) {
			list[0].performItemClick(null, row[0], row[0]);
		}
	}

	/** Unticking a 隐藏密码 box shows its field's password as text; ticking it again hides it. */
	static void showsAndHides(Activity activity, int box, int field) {
		EditText text = (EditText) activity.findViewById(field);
		activity.findViewById(box).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, text.getInputType());
		assertFalse(text.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(box).performClick();
		assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	/** Picks a new JPEG from the album in the photo window that the screen has just shown. */
	static void pickPhoto(Activity activity) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_window_album).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.MAGENTA);
		File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		SystemPhotoModel model = new SystemPhotoModel();
		model.setFilePath(file.getAbsolutePath());
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("model", model));
	}

	/** Taps a share button, then a row of the share menu. */
	static void share(View button, int row) {
		button.performClick();
		AdapterView<?> menu = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridview);
		menu.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The maker's messenger app, recent enough for sign-in and sharing. */
	public static void installMessenger(Activity activity) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.albetia.business.im";
		info.versionCode = 8;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** A page that the server serves, as text. */
	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

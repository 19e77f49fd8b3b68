package com.albetia.baodian.han;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.model.UserModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.ModelUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** What the user-centre tests share: the server, waiting for worker threads, moving between screens. */
final class AccountSupport {

	/** The server replacement from its seed. */
	static void server() throws Exception {
		ApiServer.start();
		ApiServer.reset();
	}

	/** Pumps the main looper until cond holds, while the worker threads talk to the server. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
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

	/** Opens the screen that from started, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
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

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Signs in as the login screen does, keeping the password for the user centre's re-login. */
	static void login(String name, String pwd) {
		UserModel user = ModelUtils.getModel("code", "result", UserModel.class, UserDataManager.login(name, pwd), true);
		assertNotNull(user);
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserInfoUtils.saveUserInfoByName(RuntimeEnvironment.getApplication(), "User_Pwd", pwd);
	}

	/** The launcher's main screen with the user centre tab chosen. */
	static MainActivity userCentre() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_bottom_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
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
}

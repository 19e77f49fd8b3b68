package com.albetia.baodian.han.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.albetia.baodian.han.model.ShareModel;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Supplier;

import server.ApiServer;

/** What a finished share reports to the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.start();
	}

	private static List<JSONObject> waitForRows(Supplier<List<JSONObject>> rows) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			synchronized (ApiServer.class) {
				if (!rows.get().isEmpty()) {
					return rows.get();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		throw new AssertionError("no share reported");
	}

	private static ShareModel model(String from, String keyID, String platform) {
		ShareModel model = new ShareModel();
		model.setFrom(from);
		model.setKeyID(keyID);
		model.setSharePlatfomType(platform);
		return model;
	}

	@Test
	public void rentAndRecruitmentSharesAreReported() throws Exception {
		ApiServer.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoUtils.saveUserInfoByName(activity, "user_id", "1");

		CustomShareUtils.shareSuccess(activity, model("rent", "7", "2"));
		assertEquals(1, waitForRows(() -> ApiServer.rows("rent_shares", "rent_id", "7", "user_id", "1")).size());

		CustomShareUtils.shareSuccess(activity, model("resume", "5", "4"));
		List<JSONObject> recruit = waitForRows(() -> ApiServer.rows("recruit_shares", "recruit_id", "5"));
		assertEquals("1", recruit.get(0).getString("user_id"));
		assertEquals("4", recruit.get(0).getString("share_platform"));
	}
}

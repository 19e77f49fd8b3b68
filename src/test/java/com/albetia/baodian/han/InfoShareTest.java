/*
 * Shares an article from InfoDeatilsActivity through the rows of its share menu and checks the
 * toast each answer produces. Before the screen opens, openArticle sets static fields on the
 * Tencent, WeiboShareSDK and HXEntryActivity classes that decide how each target answers; the
 * tests change them to turn a share into a cancel. The ActivityController is kept so a Weibo
 * answer can be handed back to the same article screen. The messenger share is followed through
 * HXEntryActivity and then HHEntryActivity, which shows the result.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.articleIntent;
import static com.albetia.baodian.han.TestSupport.installMessenger;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.share;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.albetia.baodian.han.hhapi.HHEntryActivity;
import com.albetia.business.im.plugin.basestub.HXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing an article from its screen through the share menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoShareTest {
	/**
	 * Kept so weiboAnswers can pass a new Intent to the same activity instance.
	 */
	private ActivityController<InfoDeatilsActivity> controller;
	private InfoDeatilsActivity activity;

	@Before
	public void openArticle() throws Exception {
		server();
		// These are static fields, so each test sets them again before the screen opens rather
		// than inheriting another test's values.
		Tencent.answer = 0;
		WeiboShareSDK.installed = true;
		WeiboShareSDK.errCode = 0;
		HXEntryActivity.errCode = 100;
		controller = Robolectric.buildActivity(InfoDeatilsActivity.class, articleIntent()).setup();
		activity = controller.get();
	}

	/** Opens the share menu and taps one of its rows. */
	private void shareThrough(int row) {
		// The row index picks the share target by its place in the menu.
		share(activity.findViewById(R.id.rb_info_details_friend), row);
	}

	/** Weibo answers by starting the article screen again, single top. */
	private void weiboAnswers() {
		// newIntent hands the started Intent to the existing activity's onNewIntent, which reads
		// the share result.
		controller.newIntent(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sharesThroughQqWeiboAndTheMessenger() throws Exception {
		shareThrough(2);
		assertEquals(activity.getString(R.string.share_su), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		shareThrough(4);
		weiboAnswers();
		assertEquals(activity.getString(R.string.share_su), ShadowToast.getTextOfLatestToast());

		// Row 0 needs the messenger installed before it starts anything.
		installMessenger(activity);
		ShadowToast.reset();
		shareThrough(0);
		Intent toMessenger = shadowOf(activity).getNextStartedActivity();
		// The request carries this app's package name so the messenger knows where to answer.
		assertEquals(activity.getPackageName(), toMessenger.getStringExtra("app_package"));
		Activity hx = Robolectric.buildActivity(HXEntryActivity.class, toMessenger).setup().get();
		// HXEntryActivity answers by starting HHEntryActivity, which toasts share_su and finishes.
		HHEntryActivity reply = Robolectric.buildActivity(HHEntryActivity.class, shadowOf(hx).getNextStartedActivity()).setup().get();
		assertEquals(activity.getString(R.string.share_su), ShadowToast.getTextOfLatestToast());
		assertEquals(true, reply.isFinishing());
		// opened with no answer in it, it stays up without crashing
		Robolectric.buildActivity(HHEntryActivity.class, new Intent()).setup();
	}

	@Test
	public void aCancelledShareSaysSo() throws Exception {
		Tencent.answer = 1;
		shareThrough(3);
		// With Tencent.answer set to 1 the share reports share_cancel.
		assertEquals(activity.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());

		// without the Weibo app the share goes through web sign-in
		WeiboShareSDK.installed = false;
		// With errCode 1 the Weibo answer shows share_cancel.
		WeiboShareSDK.errCode = 1;
		ShadowToast.reset();
		shareThrough(4);
		weiboAnswers();
		assertEquals(activity.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
	}
}

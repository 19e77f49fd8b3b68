/*
 * Exercises the sign-in SDK against the stub messenger. A sign-in request starts the messenger
 * activity, and its result is fed back through onActivityResultData. The code from that result is
 * exchanged for a token, and the token for user info. Every callback of the shared listener
 * appends to answers, and next() waits for the oldest entry and removes it, so each next() pairs
 * with the request just made. Each test calls signIn first, because it installs the messenger and
 * returns the API the later steps use.
 */
package com.albetia.hxhk;

import static com.albetia.baodian.han.TestSupport.installMessenger;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.albetia.business.im.plugin.basestub.HXEntryActivity;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHUIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HxhkSdkTest {
	/**
	 * Holds whatever the callbacks deliver, in arrival order: response objects, UiError instances
	 * or the string "cancel".
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private final HHUIListener listener = new HHUIListener() {
		@Override
		public void onComplete(Object response) {
			answers.add(response);
		}

		@Override
		public void onError(UiError error) {
			answers.add(error);
		}

		@Override
		public void onCancel() {
			answers.add("cancel");
		}
	};

	private Object next() throws InterruptedException {
		// Blocks until some callback has added an entry; remove(0) keeps first-in-first-out order.
		waitFor(() -> !answers.isEmpty());
		return answers.remove(0);
	}

	private HHAPI signIn(Activity activity) {
		HHAPI api = HHAPIFactory.createHHAPI(activity, "app1");
		SendOAuth.OAuthCode req = new SendOAuth.OAuthCode();
		req.responseType = "code";
		req.state = "state1";
		// Before installMessenger the request is expected to be refused; after it, the same
		// request must go through, so both outcomes are checked.
		assertFalse(api.sendOAuthCode(req));
		installMessenger(activity);
		assertTrue(api.sendOAuthCode(req));
		return api;
	}

	/** code from the messenger, token for the code, then the user for openid and token */
	@Test
	public void signInGetsCodeTokenAndUserInfo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HHAPI api = signIn(activity);
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(11101, sent.requestCode);
		assertEquals("app1", sent.intent.getStringExtra("client_id"));
		// Building HXEntryActivity with the sent intent runs its onCreate, which sets a result and
		// finishes; the shadow then exposes that result code and intent.
		Activity messenger = Robolectric.buildActivity(HXEntryActivity.class, sent.intent).setup().get();
		ShadowActivity reply = shadowOf(messenger);
		assertTrue(api.onActivityResultData(11101, reply.getResultCode(), reply.getResultIntent(), listener));
		SendOAuth.RespCode code = (SendOAuth.RespCode) next();

		SendOAuth.OAuthToken tokenReq = new SendOAuth.OAuthToken();
		tokenReq.code = code.code;
		api.getOAuthToken(tokenReq, listener);
		SendOAuth.RespToken token = (SendOAuth.RespToken) next();
		assertEquals(100, token.errCode);

		// The hxq value from the code response acts as the openid that the issued token must
		// match.
		api.userInfo(code.hxq, token.token, listener);
		SendOAuth.RespUserInfo user = (SendOAuth.RespUserInfo) next();
		assertEquals(100, user.errCode);
		// These equal the stub's default hxCode and isCertificate; the int 1 from the stub is
		// expected back as the string "1".
		assertEquals("HX10001", user.hxCode);
		assertEquals("1", user.isCertificate);

		// the code is used up, and a wrong token gets no user
		api.getOAuthToken(tokenReq, listener);
		// The stub removes a code when it is exchanged, so the second exchange gets no
		// access_token, which the SDK is expected to report as errCode -1.
		assertEquals(-1, ((SendOAuth.RespToken) next()).errCode);
		api.userInfo(code.hxq, "other", listener);
		// A token that does not map to this openid makes the stub answer with code 101.
		assertEquals(101, ((SendOAuth.RespUserInfo) next()).errCode);
	}

	/** other request codes are left alone; cancel and failure reach their callbacks */
	@Test
	public void activityResultsAreRouted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HHAPI api = signIn(activity);
		assertFalse(api.onActivityResultData(1, Activity.RESULT_OK, new Intent().putExtra("code", "c"), listener));
		assertTrue(answers.isEmpty());
		// A cancelled result with null data must reach onCancel.
		api.onActivityResultData(11101, Activity.RESULT_CANCELED, null, listener);
		assertEquals("cancel", next());
		// RESULT_FIRST_USER with an "error" extra must reach onError, carrying that extra as
		// errorMessage.
		api.onActivityResultData(11101, Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "e"), listener);
		assertEquals("e", ((UiError) next()).errorMessage);
	}
}

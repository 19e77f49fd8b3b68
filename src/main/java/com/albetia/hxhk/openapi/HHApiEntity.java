/*
 * Implements HHAPI against the companion app with package "com.albetia.business.im": it detects
 * whether that app is installed and reads its version code, which serves as the supported API
 * level. OAuth code requests need level 8 and payments need level 9. Outgoing share requests are
 * sent as explicit intents through ShareTools, and incoming result intents are mapped to response
 * objects. Token and user-info lookups go through OAuthTools with a TempRequestListener, which
 * moves the raw result onto the main thread and parses it before calling the HHUIListener. The
 * context, client id and secret are fixed at construction and shared by every call.
 */
package com.albetia.hxhk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albetia.hxhk.model.HHPayResq;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.base.HHBaseReq;
import com.albetia.hxhk.model.msg.SendMessageToHX;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHAPIEventHandler;
import com.albetia.hxhk.openapi.imp.HHRequestListener;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.tools.OAuthTools;
import com.albetia.hxhk.tools.PayTools;
import com.albetia.hxhk.tools.ShareTools;
import com.albetia.hxhk.utils.HHCommonUtils;
import com.albetia.hxhk.utils.HHJsonParse;
import com.albetia.hxhk.utils.HHLogUtils;
import com.albetia.hxhk.utils.HHUIListenerManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class HHApiEntity implements HHAPI {
	private static final String TAG = HHApiEntity.class.getSimpleName();
	private Context context;
	private String clientId;
	/**
	 * Stays null with the two-argument constructor; org.json's put with a null value removes the
	 * key, so the "appSecret" key is then absent from the share content.
	 */
	private String appSecret;

	HHApiEntity(Context paramContext, String clientId) {
		this.context = paramContext;
		this.clientId = clientId;
	}
	HHApiEntity(Context paramContext, String clientId, String appSecret) {
		this.context = paramContext;
		this.clientId = clientId;
		this.appSecret = appSecret;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is missing; that is swallowed,
	 * leaving null, so the result is false.
	 */
	public boolean isHXAppInstalled() {
		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = this.context.getPackageManager().getPackageInfo("com.albetia.business.im", 0);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}
		return localPackageInfo != null ? true:false;

	}

	public boolean isHXAppSupportAPI() {
		// Version code 7 gives false, as do 0 (not installed) and -1 (lookup failed).
		return getHXAppSupportAPI() >= (8);
	}

	/**
	 * Returns 0 when not installed, -1 if the second package lookup throws, otherwise the
	 * companion app's versionCode.
	 */
	public int getHXAppSupportAPI() {
		int res = 0;
		if (isHXAppInstalled()) {
			res = -1;
			try {
				res = context.getPackageManager().getPackageInfo("com.albetia.business.im", 0).versionCode;
			} catch (Exception e) {
				HHLogUtils.e(TAG, "getHXAppSupportAPI==" + e);
			}
			HHLogUtils.i(TAG, "HXAppSupportAPI==" + res);
		} else {
			HHLogUtils.w(TAG, "open wx app failed, not installed or signature check failed");
		}
		return res;
	}

	public boolean sendOAuthCode(SendOAuth.OAuthCode localReq) {
		boolean flag = false;
		// Mutates the caller's request: client id, platform and the fixed prompt and response mode
		// are overwritten, and a fresh GUID nonce is generated per call; nothing is sent and false
		// is returned when the version check fails.
		if (isHXAppInstalled() && isHXAppSupportAPI()) {
			localReq.cliendId = clientId;
			localReq.platform = "android";
			localReq.prompt = "login";
			localReq.responseMode = "fragment";
			localReq.nonce = HHCommonUtils.createGuid();
			flag = OAuthTools.oauthCode(context, localReq);
		}
		return flag;
	}
    /**
     * 监听activity回调
     */
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data, HHUIListener listener) {
		return HHUIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, listener);
	}

	/**
	 * Overwrites the request's client id and grant type; the result arrives later on the main
	 * thread through the what=0 branch of TempRequestListener.
	 */
	public void getOAuthToken(SendOAuth.OAuthToken request, HHUIListener listener) {
		request.cliendId = clientId;
		request.grantType = "authorization_code";
		TempRequestListener temp = new TempRequestListener(listener);
		OAuthTools.oauthToken(request, temp);
	}

	/**
	 * Unlike the code and payment requests, no install or version check is made; the result is
	 * handled by the what=1 branch.
	 */
	public void userInfo(String openid, String access_token, HHUIListener listener) {
		TempRequestListener temp = new TempRequestListener(listener);
		OAuthTools.userInfo(openid, access_token, temp);
	}

	public boolean handleIntent(Intent paramIntent, HHAPIEventHandler paramHXAPIEventHandler) {
		boolean res;
		// A null intent or one without extras is not consumed and the handler is not called.
		if(paramIntent == null || paramIntent.getExtras() == null) {
			res = false;
		}
		else {
			Bundle localBundle = paramIntent.getExtras();
			// A missing "command_type" reads as 0 and falls to the default branch, yet the method
			// still returns true for any intent with extras.
			int type = localBundle.getInt("command_type");
			switch(type) { 
			case 2:
				paramHXAPIEventHandler.onResq(new HHPayResq(localBundle));
				break;
			case 3:
				paramHXAPIEventHandler.onResq(new SendMessageToHX.Resp(localBundle));
				break;
			default:
				break;
			}
			res = true;
		}
		return res;
	}

	@Override
	public boolean sendPayReq(String payStr) {
		boolean result = false;
		// A level of 8 or lower, including 0 when not installed, only logs and returns false.
		if (getHXAppSupportAPI() < 9) {
			HHLogUtils.i(TAG, "payment function not supported");
		} else {
			result = PayTools.pay(context, payStr);
		}
		return result;
	}

	@Override
	public boolean sendReq(HHBaseReq paramReq) {
		// Other request types are ignored and return false; checkArgs must pass before any intent
		// is built.
		if (paramReq instanceof SendMessageToHX.Req) {
			if (!paramReq.checkArgs()) {
				HHLogUtils.w(TAG, "sendReq checkArgs fail");
				return false;
			}

			Bundle localBundle = new Bundle();
			paramReq.toBundle(localBundle);
			
			ShareTools.IntentInfo localIntentInfo = new ShareTools.IntentInfo();
			localIntentInfo.paramBundle = localBundle;
			localIntentInfo.content = getAppJsonString();
			localIntentInfo.targetPkgName = "com.albetia.business.im";
			localIntentInfo.targetClassName = "com.albetia.business.im.plugin.basestub.HXEntryActivity";
			return ShareTools.shareToHX(this.context, localIntentInfo);
		}
		return false;
	}

	/**
	 * If put throws, the exception is only printed and whatever was added so far is serialised, at
	 * least "{}".
	 */
	private String getAppJsonString() {
		JSONObject localJsonObject = new JSONObject();
		try {
			localJsonObject.put("appId", clientId);
			localJsonObject.put("appSecret", appSecret);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJsonObject.toString();
	}
	/**
	 * Being an inner class, it uses the outer context's main looper, so the constructor may run on
	 * any thread while callbacks reach the HHUIListener on the main thread.
	 */
	public class TempRequestListener implements HHRequestListener {
		private Handler handler;
		private HHUIListener listener;

		public TempRequestListener(HHUIListener listener) {
			this.listener = listener;
            //通过主线程的Handler把结果回调给HHUIListener
			this.handler = new Handler(context.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					// An empty result gives errCode -1; any non-empty result gives 100 even if
					// parsing fails, and a missing "access_token" yields "" from optString.
					case 0:
						String result = (String)msg.obj;
						SendOAuth.RespToken respoToken = new SendOAuth.RespToken();
						if (TextUtils.isEmpty(result)) {
							respoToken.errCode = -1;
						} else {
							respoToken.errCode = 100;
							try {
								JSONObject json = new JSONObject(result);
								String access_token = json.optString("access_token");
								respoToken.token = access_token;
							} catch (JSONException e) {
								e.printStackTrace();
								HHLogUtils.w(TAG, "User Info Json Parse Error");
							}
						}
						listener.onComplete(respoToken);
						break;
					case 1:
						String user_info = (String)msg.obj;
						// errCode comes from HHJsonParse, and the user fields are filled only when
						// it equals 100; isCertificate is read as an int, 0 if absent, and stored
						// as its decimal string.
						int code = HHJsonParse.getResponceCode(user_info);
						SendOAuth.RespUserInfo respoUserInfo = new SendOAuth.RespUserInfo();
						respoUserInfo.errCode = code;
						if (code == 100) {
							try {
								JSONObject resultJson = new JSONObject(user_info).optJSONObject("result");
								respoUserInfo.userName = resultJson.optString("userName");
								respoUserInfo.hxCode = resultJson.optString("hxCode");
								respoUserInfo.userHeadImg = resultJson.optString("userHeadImg");
								respoUserInfo.isCertificate = resultJson.optInt("isCertificate") + "";
								respoUserInfo.userPhone = resultJson.optString("userPhone");
								respoUserInfo.country = resultJson.optString("country");
								respoUserInfo.countryCode = resultJson.optString("countryCode");
							} catch (JSONException e) {
								e.printStackTrace();
								HHLogUtils.w(TAG, "User Info Json Parse Error");
							}
						}
						listener.onComplete(respoUserInfo);
						break;
					}
				}
			};
		}

		@Override
		public void onComplete(Object response) {
			sendHandlerMsg(response);
		}

		/**
		 * handler 发送消息
		 * @param response 需要处理的内容
		 */
		private void sendHandlerMsg(Object response) {
			// The response must be a Bundle; a missing "what" becomes -1, and such a message is
			// still sent but matches no case in handleMessage, so the listener is never called.
			Bundle data = (Bundle)response;
			int what = data.getInt("what", -1);
			Message msg = handler.obtainMessage();
			msg.what = what;
			switch(what) {
			case 0:
			case 1:
				msg.obj = data.getString("result");
				break;
			}
			handler.sendMessage(msg);
			
		}

	}
}

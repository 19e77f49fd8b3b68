/* Stand-in for the Sina Weibo SDK: the share API (see WeiboShareSDK). */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Implemented by WeiboShareSDK's anonymous class, which answers each send without network.
 */
public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);
}

/* Stand-in for the Sina Weibo SDK: a share result, errCode 0 success, 1 cancel, 2 failure. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}

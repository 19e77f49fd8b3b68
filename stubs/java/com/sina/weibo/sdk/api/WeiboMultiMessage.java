/* Stand-in for the Sina Weibo SDK: a Weibo message of text, image and web page. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}

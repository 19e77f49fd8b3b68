package com.albetia.baodian.han.utils;

import android.content.Context;

/**
 * 网页内容工具
 */
public class AssetUtils {

	/**
	 * 把服务器给的html片段包成适合手机屏幕显示的完整网页（图片不超过屏幕宽度）
	 */
	public static String getNewWebContent(Context context, String content) {
		return "<html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>" + (content == null ? "" : content) + "</body></html>";
	}
}

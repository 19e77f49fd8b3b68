/* Stand-in for the Sina Weibo SDK: helpers. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

/*
 * Random 32-character hex id: a random UUID with its four hyphens removed.
 */
package com.albetia.hxhk.utils;

import java.util.UUID;

public final class HHCommonUtils {

	public static String createGuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

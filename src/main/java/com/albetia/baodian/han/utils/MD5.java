package com.albetia.baodian.han.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 * 
 */
public class MD5 {

	/**
	 * 取得MD5摘要
	 * @param buffer 要加密的内容
	 * @return 32位小写十六进制字符串，出错时返回null
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

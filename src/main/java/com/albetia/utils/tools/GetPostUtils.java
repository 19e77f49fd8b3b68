/*
 * getPara turns a map into one form value: each value is Base64-encoded without padding into a
 * JSON object, and that whole text is encoded again with the caller's flags. getDataByPostEnstry
 * posts it as the field para, using a new HttpClient for each call. It blocks until the body is
 * read, so it must run off the main thread.
 */
package com.albetia.utils.tools;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 接口请求
 */
public class GetPostUtils {

	/** 连接失败时的结果：code 100001，无网络连接 */
	private static final String CONNECT_FAILED = "{\"code\":\"100001\"}";

	/**
	 * POST 请求，参数按 getPara 编码后作为参数 para 发送。
	 * @param flag 整段 JSON 的编码方式，2 为 NO_WRAP
	 * @return 服务器返回的内容，原样返回；连接失败时返回 code 为 100001 的 JSON
	 */
	public static String getDataByPostEnstry(String url, Map<String, String> params, int flag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("para", getPara(params, flag)));

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return CONNECT_FAILED;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 参数 para 的内容：每个参数值按 NO_PADDING 编码后拼成 JSON，整段 JSON 再按 flag 编码
	 */
	public static String getPara(Map<String, String> params, int flag) {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (json.length() > 1) {
				json.append(",");
			}
			// Keys go in unescaped, so they must not contain quotes; the value "hi" encodes to
			// "aGk=", and NO_PADDING drops the "=", giving "aGk".
			json.append("\"" + entry.getKey() + "\":\""
					+ Base64Utils.encode(entry.getValue(), Base64.NO_PADDING) + "\"");
		}
		// An empty map still gives {} before the outer encoding.
		json.append("}");
		return Base64Utils.encode(json.toString(), flag);
	}
}

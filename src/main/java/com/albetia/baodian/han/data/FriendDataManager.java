/*
 * Wraps three server calls for the posts list: delete one by history_id, fetch one page, and
 * publish one with photos. The first two fill a string map and hand it to
 * GetPostUtils.getDataByPostEnstry with the Base64.NO_WRAP flag, returning its response text
 * unchanged. Publishing runs each photo through ImageUtils.compressImageFile first, then sends its
 * own multipart POST through Apache HttpClient.
 */
package com.albetia.baodian.han.data;

import android.text.TextUtils;
import android.util.Base64;

import com.albetia.baodian.han.model.PlasticReleaseImageModel;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class FriendDataManager {
	/**
	 * 删除友猫广场评论
	 * 
	 * @param history_id
	 */
	public static String deleteFriend(String history_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("history_id", history_id);
		return GetPostUtils.getDataByPostEnstry("http://api.example/deletehistory",
				map, Base64.NO_WRAP);
	}

	/**
	 * 友猫广场评论
	 * 
	 * @param pageIndex
	 */
	public static String getFriendList(int pageIndex, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		// The page number is sent as decimal text and the page size is fixed at 20, so a caller
		// pages by raising pageIndex.
		map.put("page", pageIndex + "");
		map.put("page_size", "20");
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry("http://api.example/historylist",
				map, Base64.NO_WRAP);
	}

	/**
	 * 发布友猫
	 */
	public static String addFriend(String userid, String content,
			List<PlasticReleaseImageModel> addressList) {
		// This loop sits outside the try, so a null addressList throws instead of returning null.
		// Each non-empty path is passed as both source and destination, and the upload loop below
		// reads the file at that same path afterwards.
		for (int i = 0; i < addressList.size(); i++) {
			String path = addressList.get(i).getPath();
			if (!TextUtils.isEmpty(path)) {
				ImageUtils.compressImageFile(path, path, 600 * 1024, 720, 1280);
			}
		}
		String serverResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.example/addhistory");
		try {
			// The listener ignores the transferred byte counts, so no upload progress is reported.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					});
			for (int i = 0; i < addressList.size(); i++) {
				String path = addressList.get(i).getPath();
				if (!TextUtils.isEmpty(path)) {
					// Every photo goes under the same part name "photo", one part per non-empty
					// path, in list order.
					multipartContent.addPart("photo", new FileBody(new File(
							path)));
				}
			}

			StringBuilder buffer = new StringBuilder();
			// Each value is Base64-encoded before being placed between quotes. The whole JSON text
			// is then encoded again with NO_WRAP and sent as the "para" part.
			buffer.append("{\"user_id\":\""
					+ Base64Utils.encode(userid, Base64.NO_PADDING)
					+ "\",\"history_content\":\""
					+ Base64Utils.encode(content, Base64.NO_PADDING) + "\"}");
			LoggerUtils.i("99", "=="
					+ Base64Utils.encode(buffer.toString(), Base64.NO_WRAP));
			multipartContent.addPart(
					"para",
					new StringBody(Base64Utils.encode(buffer.toString(),
							Base64.NO_WRAP)));

			// 进行图片上传
			// 发送post请求到上面设置好的URL，把数据以流的形式发送
			httpPost.setEntity(multipartContent);
			// Blocks until the server replies, so callers must not be on the Android main thread.
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
			LoggerUtils.i("xiao", "serverResponse==" + serverResponse);
		} catch (Exception e) {
			e.printStackTrace(); // 控制台打印错误
		}
		// Null if any step in the try throws, including a network failure; otherwise the raw
		// response body.
		return serverResponse;
	}
}

/*
 * Wraps the server calls for house rent listings and their collections: list, detail, main page,
 * share, collect, delete and publish with photos. Every call except publishing fills a string map
 * and passes it to GetPostUtils.getDataByPostEnstry with the Base64.NO_WRAP flag, returning its
 * response text. Publishing runs each photo path through ImageUtils.compressImageFile. It then
 * sends a multipart POST through Apache HttpClient, carrying the photos plus a JSON parameter part
 * that is Base64-encoded twice.
 */
package com.albetia.baodian.han.data;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.albetia.baodian.han.model.FriendImageModel;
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

public class RentDataManager {

	/**
	 * 房租收藏列表
	 */
	public static String getRentCollectList(int page, String rent_state,
			String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		// The page size is fixed at 20, and the page number is sent as decimal text.
		map.put("page", page + "");
		map.put("page_size", 20 + "");
		map.put("rent_state", rent_state);
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.example/houserentcollectlist", map, Base64.NO_WRAP);
	}

	/**
	 * 房租分享
	 */
	public static String addRentShare(String user_id, String rent_id) {
		// Sharing and collecting send the same two keys, user_id and rent_id, and differ only in
		// the endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("rent_id", rent_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.example/sharehouserent", map, Base64.NO_WRAP);
	}

	/**
	 * 删除房租收藏
	 */
	public static String deleteHouseRentCollect(String collect_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Removes a collect entry by its collect_id, not by rent_id.
		map.put("collect_id", collect_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.example/deletehouserentcollect", map, Base64.NO_WRAP);
	}

	/**
	 * 添加波点房租收藏
	 */
	public static String collectHouseRent(String user_id, String rent_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("rent_id", rent_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.example/collecthouserent", map, Base64.NO_WRAP);
	}

	/**
	 * 删除房租信息
	 */
	public static String deleteRentHouse(String rent_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("rent_id", rent_id);
		return GetPostUtils.getDataByPostEnstry("http://api.example/deletehouserent",
				map, Base64.NO_WRAP);
	}

	/**
	 * 房租主页
	 */
	public static String getRentHouseMain() {
		// The main-page request carries no parameters, so an empty map is passed rather than null.
		Map<String, String> map = new HashMap<String, String>();
		return GetPostUtils.getDataByPostEnstry("http://api.example/houserentindex",
				map, Base64.NO_WRAP);
	}

	/**
	 * 房租列表
	 */
	public static String getRentList(int pageIndex, String user_id,
			String entire_state, String rent_state, String la,
			String lo) {
		Map<String, String> map = new HashMap<String, String>();
		// Latitude and longitude pass through as the caller's strings under the keys latitude and
		// longitude. The page size is fixed at 20, as in the collect list.
		map.put("page", pageIndex + "");
		map.put("page_size", 20 + "");
		map.put("user_id", user_id);
		map.put("entire_state", entire_state);
		map.put("rent_state", rent_state);
		map.put("latitude", la);
		map.put("longitude",lo);

		return GetPostUtils.getDataByPostEnstry("http://api.example/houserentlist",
				map, Base64.NO_WRAP);
	}

	/**
	 * 房租详情
	 */
	public static String getRentInfo(String rent_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("rent_id", rent_id);
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry("http://api.example/houserentinfo", map,
				Base64.NO_WRAP);
	}

	/**
	 * 添加房租信息
	 */
	public static String addRentHouse(String rent_title, String memo,
			String rent_price, String bond, String entire_state,
			String land_mark_building, String tel, String country_id,
			String province_id, String city_id, String district_id,
			String house_address, String rent_detail, String latitude,
			String longitude, String rent_state, String user_id,
			List<FriendImageModel> addressList, String type) {

		// Photo paths come from getHistory_thumb_img on each model, and empty ones are skipped
		// both here and when parts are attached. This loop sits outside the try, so a null
		// addressList throws instead of returning null. Compression runs before the parts are
		// built, so the uploaded files are whatever compressImageFile leaves at each path.
		for (int i = 0; i < addressList.size(); i++) {
			String path = addressList.get(i).getHistory_thumb_img();
			if (!TextUtils.isEmpty(path)) {
				ImageUtils.compressImageFile(path, path, 600 * 1024, 720, 1280);
			}
		}
		String serverResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.example/addhouserent");
		try {
			// The listener ignores the transferred byte counts, so no upload progress is reported.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					});
			for (int i = 0; i < addressList.size(); i++) {
				String path = addressList.get(i).getHistory_thumb_img();
				if (!TextUtils.isEmpty(path)) {
					// All photos share the part name "photo" and are attached in list order.
					multipartContent.addPart("photo", new FileBody(new File(
							path)));
				}
			}

			StringBuilder buffer = new StringBuilder();
			// Each field value is Base64-encoded on its own before being quoted, in a fixed key
			// order that ends with user_id. The resulting JSON text is encoded again with NO_WRAP
			// for the "para" part below.
			buffer.append("{\"rent_title\":\""
					+ Base64Utils.encode(rent_title, Base64.NO_PADDING)
					+ "\",\"memo\":\""
					+ Base64Utils.encode(memo, Base64.NO_PADDING)
					+ "\",\"rent_price\":\""
					+ Base64Utils.encode(rent_price, Base64.NO_PADDING)
					+ "\",\"bond\":\""
					+ Base64Utils.encode(bond, Base64.NO_PADDING)
					+ "\",\"entire_state\":\""
					+ Base64Utils.encode(entire_state, Base64.NO_PADDING)
					+ "\",\"land_mark_building\":\""
					+ Base64Utils.encode(land_mark_building, Base64.NO_PADDING)
					+ "\",\"tel\":\""
					+ Base64Utils.encode(tel, Base64.NO_PADDING)
					+ "\",\"country_id\":\""
					+ Base64Utils.encode(country_id, Base64.NO_PADDING)
					+ "\",\"province_id\":\""
					+ Base64Utils.encode(province_id, Base64.NO_PADDING)
					+ "\",\"city_id\":\""
					+ Base64Utils.encode(city_id, Base64.NO_PADDING)
					+ "\",\"district_id\":\""
					+ Base64Utils.encode(district_id, Base64.NO_PADDING)
					+ "\",\"house_address\":\""
					+ Base64Utils.encode(house_address, Base64.NO_PADDING)
					+ "\",\"rent_detail\":\""
					+ Base64Utils.encode(rent_detail, Base64.NO_PADDING)
					+ "\",\"latitude\":\""
					+ Base64Utils.encode(latitude, Base64.NO_PADDING)
					+ "\",\"longitude\":\""
					+ Base64Utils.encode(longitude, Base64.NO_PADDING)
					+ "\",\"rent_state\":\""
					+ Base64Utils.encode(rent_state, Base64.NO_PADDING)+
					"\",\"user_id\":\""
					+ Base64Utils.encode(user_id, Base64.NO_PADDING) +

					"\"}");

			LoggerUtils.i(
					"xiao",
					"addRentHouse=="
							+ Base64Utils.encode(buffer.toString(),
									Base64.NO_WRAP));
			multipartContent.addPart(
					"para",
					new StringBody(Base64Utils.encode(buffer.toString(),
							Base64.NO_WRAP)));

			httpPost.setEntity(multipartContent);
			// Runs synchronously, so callers must be off the Android main thread.
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
			LoggerUtils.i("xiao", "serverResponse==" + serverResponse);
		} catch (Exception e) {
			e.printStackTrace(); // 控制台打印错误
			// Besides the stack trace, the message and cause are logged; the method then returns
			// null.
			Log.i("xiao", "Exception==" + e.getMessage() + e.getCause());
		}
		// The raw response body on success, or null after any exception in the try.
		return serverResponse;
	}

}

/*
 * Static request helpers for information articles, hotels, rooms, hospitals, items and posts. Most
 * methods fill a HashMap of string fields, post it through GetPostUtils.getDataByPostEnstry with
 * the Base64.NO_WRAP flag, log the reply under TAG and return the raw reply string for the caller
 * to parse. releasePost instead builds a multipart body with compressed photos and sends it
 * through DefaultHttpClient. The class keeps no state, so calls are independent and may come in
 * any order.
 */
package com.albetia.baodian.han.data;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.albetia.baodian.han.model.PlasticReleaseImageModel;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ImageUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No instances are needed; each call builds its own parameter map and returns only once its reply
 * is in or has failed.
 */
public class EncyclopediasDataManager {
	/**
	 * Log tag for every reply below; each Log.i writes the whole reply text.
	 */
	private static final String TAG = "wu";

	/**
	 * 获取服务器上的最新版本信息
	 */
	public static String getVersion() {
		// Passes straight through to UserDataManager.checkSoftVersion and returns its string
		// unchanged, without logging here.
		return UserDataManager.checkSoftVersion();
	}

	/**
	 * 获取首页的轮播图
	 */
	public static String getMainImage() {
		// Sends an empty parameter map, so the request carries no fields but still goes through
		// the same helper and flag as the other calls.
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/indexphotolist", new HashMap<String, String>(), Base64.NO_WRAP);
		Log.i(TAG, "获取首页轮播图" + result);
		return result;
	}

	// ---- 资讯

	/**
	 * 获取资讯分类和轮播图片
	 * @param pid 上级分类id，"0"为一级分类
	 * @return
	 */
	public static String getInfoTypeList(String pid) {
		Map<String, String> params = new HashMap<String, String>();
		// pid is sent exactly as given; this method does no check for null or empty values.
		params.put("pid", pid);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcategorylist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取资讯分类" + result);
		return result;
	}

	/**
	 * 获取分类下的资讯列表
	 * @param page
	 * @param category_id
	 * @return
	 */
	public static String getInformationList(int page, String category_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("category_id", category_id);
		// The int page becomes text by concatenation, e.g. 3 becomes "3"; page_size is fixed at
		// "20", the page size BaseListViewActivity tests to decide whether another page exists.
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取资讯列表" + result);
		return result;
	}

	/**
	 * 搜索资讯
	 * @param page
	 * @param keywords
	 * @return
	 */
	public static String getSearchList(int page, String keywords) {
		Map<String, String> params = new HashMap<String, String>();
		// Paged the same way as getInformationList; keywords are sent unchanged, with no trimming
		// or empty check.
		params.put("keywords", keywords);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/searchinformation", params, Base64.NO_WRAP);
		Log.i(TAG, "搜索资讯" + result);
		return result;
	}

	/**
	 * 获取资讯的收藏状态，collect_id为"0"表示未收藏
	 * @param user_id
	 * @param information_id
	 * @return
	 */
	public static String getCollectState(String user_id, String information_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The reply's collect_id is the id deleteInfoCollect later takes to remove the record.
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcollectstate", params, Base64.NO_WRAP);
		Log.i(TAG, "获取资讯收藏状态" + result);
		return result;
	}

	/**
	 * 收藏资讯
	 * @param user_id
	 * @param information_id
	 * @return
	 */
	public static String getInfoCollect(String user_id, String information_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Argument order is user_id then information_id; the reply is returned unparsed.
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addinformationcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "收藏资讯" + result);
		return result;
	}

	/**
	 * 取消资讯收藏
	 * @param collect_id
	 * @return
	 */
	public static String deleteInfoCollect(String collect_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the collect record id is sent; neither the user id nor the article id is needed for
		// the delete.
		params.put("collect_id", collect_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deleteinformationcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "取消资讯收藏" + result);
		return result;
	}

	/**
	 * 获取资讯收藏列表
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getInfoCollectList(int page, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Same paging fields as the other list calls, with page 1 as the first page.
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcollectlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取资讯收藏列表" + result);
		return result;
	}

	/**
	 * 获取资讯评论列表
	 * @param page
	 * @param information_id
	 * @return
	 */
	public static String getInfoCommList(int page, String information_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Paged by the int page like getInformationList, keyed by information_id.
		params.put("information_id", information_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcommentlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取资讯评论列表" + result);
		return result;
	}

	/**
	 * 评论资讯
	 * @param content
	 * @param user_id
	 * @param information_id
	 * @return
	 */
	public static String addInfoComment(String content, String user_id, String information_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The text goes under the comment_content key; no length or empty check happens here.
		params.put("comment_content", content);
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addinformationcomment", params, Base64.NO_WRAP);
		Log.i(TAG, "评论资讯" + result);
		return result;
	}

	// ---- 酒店

	/**
	 * 获取酒店列表，第一页同时返回分类、星级和信用卡
	 * @param lat 纬度，"0"为没有位置
	 * @param lng 经度
	 * @param card_id 信用卡id，"0"为不限
	 * @param level_id 星级id，"0"为不限
	 * @param category_id 分类id，"0"为全部
	 * @param page
	 * @return
	 */
	public static String getHotelList(String lat, String lng, String card_id, String level_id, String category_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// Every value, page included, is passed as a String, so callers format numbers themselves,
		// e.g. page "2" with level_id "0" for any star level.
		params.put("latitude", lat);
		params.put("longitude", lng);
		params.put("credit_card_type_id", card_id);
		params.put("level_id", level_id);
		params.put("category_id", category_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hotellist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取酒店列表" + result);
		return result;
	}

	/**
	 * 获取酒店详情：酒店信息、房间、房型和信用卡
	 * @param hotel_id
	 * @param user_id 用来返回收藏id
	 * @return
	 */
	public static String getHotelDetail(String hotel_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// user_id is sent with the hotel id so the reply can carry this user's collect id.
		params.put("hotel_id", hotel_id);
		params.put("user_id", user_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hoteldetail", params, Base64.NO_WRAP);
		Log.i(TAG, "获取酒店详情" + result);
		return result;
	}

	/**
	 * 获取酒店的评分
	 * @param hotel_id
	 * @return
	 */
	public static String getHotelDetailScore(String hotel_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the hotel id is sent, with no user or paging fields.
		params.put("hotel_id", hotel_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hotelcommentscore", params, Base64.NO_WRAP);
		Log.i(TAG, "获取酒店评分" + result);
		return result;
	}

	/**
	 * 获取酒店的房间列表和房型
	 * @param hotel_id
	 * @param bedroom_type_id 房型id，"0"为全部
	 * @param page
	 * @return
	 */
	public static String getHotelRoom(String hotel_id, String bedroom_type_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hotel_id", hotel_id);
		// Takes page as a String, unlike the int-page methods above; page_size is again "20".
		params.put("bedroom_type_id", bedroom_type_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hotelbedroomlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取房间列表" + result);
		return result;
	}

	/**
	 * 获取房间详情
	 * @param bedroom_id
	 * @return
	 */
	public static String getRoomDetail(String bedroom_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Single-record lookup by bedroom_id, with no paging.
		params.put("bedroom_id", bedroom_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/bedroomdetail", params, Base64.NO_WRAP);
		Log.i(TAG, "获取房间详情" + result);
		return result;
	}

	/**
	 * 获取酒店评论列表
	 * @param hotel_id
	 * @param page
	 * @return
	 */
	public static String getHotelComment(String hotel_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// Paged by a String page with the usual page_size of "20".
		params.put("hotel_id", hotel_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hotelcommentlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取酒店评论" + result);
		return result;
	}

	/**
	 * 评论酒店，四项评分为"0"到"5"。返回的整个内容是Base64
	 * @return
	 */
	public static String comment(String user_id, String hotel_id, String content, String environment, String facilities, String service, String hygiene) {
		Map<String, String> params = new HashMap<String, String>();
		// The four score strings are passed through without checking the "0" to "5" range here.
		params.put("user_id", user_id);
		params.put("hotel_id", hotel_id);
		params.put("comment_content", content);
		params.put("environment_score", environment);
		params.put("facilities_score", facilities);
		params.put("service_score", service);
		params.put("hygiene_score", hygiene);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addhotelcomment", params, Base64.NO_WRAP);
		Log.i(TAG, "评论酒店" + result);
		return result;
	}

	/**
	 * 收藏酒店
	 * @param hotel_id
	 * @param user_id
	 * @return
	 */
	public static String collectHotel(String hotel_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Argument order is hotel_id then user_id, the reverse of getInfoCollect, so callers must
		// match each signature.
		params.put("hotel_id", hotel_id);
		params.put("user_id", user_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addhotelcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "收藏酒店" + result);
		return result;
	}

	/**
	 * 取消酒店收藏（酒店详情）
	 * @param collect_id
	 * @return
	 */
	public static String deleteCollect(String collect_id) {
		// Same request as deleteHotelCollect; both names reach one endpoint.
		return deleteHotelCollect(collect_id);
	}

	/**
	 * 取消酒店收藏
	 * @param collect_id
	 * @return
	 */
	public static String deleteHotelCollect(String collect_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Deletes by the collect record id only.
		params.put("collect_id", collect_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deletehotelcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "取消酒店收藏" + result);
		return result;
	}

	/**
	 * 获取酒店收藏列表
	 * @param lat 纬度，"0"为没有位置
	 * @param lng 经度
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getHotelCollectList(String lat, String lng, String user_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// Mixes location and paging fields; page is a String and page_size is "20".
		params.put("latitude", lat);
		params.put("longitude", lng);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hotelcollectlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取酒店收藏列表" + result);
		return result;
	}

	// ---- 整形项目

	/**
	 * 获取项目的收藏状态，collect_id为"0"表示未收藏
	 * @param user_id
	 * @param item_id
	 * @return
	 */
	public static String getItemCollecState(String user_id, String item_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Same pattern as getCollectState for articles, keyed by item_id.
		params.put("user_id", user_id);
		params.put("item_id", item_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/itemcollectstate", params, Base64.NO_WRAP);
		Log.i(TAG, "获取项目收藏状态" + result);
		return result;
	}

	/**
	 * 收藏项目
	 * @param item_id
	 * @param user_id
	 * @return
	 */
	public static String collectItem(String item_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// item_id comes before user_id in the arguments, as in collectHotel.
		params.put("item_id", item_id);
		params.put("user_id", user_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/additemcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "收藏项目" + result);
		return result;
	}

	/**
	 * 取消项目收藏
	 * @param collect_id
	 * @return
	 */
	public static String deleteItem(String collect_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends only the collect record id, not the item id.
		params.put("collect_id", collect_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deleteitemcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "取消项目收藏" + result);
		return result;
	}

	/**
	 * 获取项目的医生列表
	 * @param page
	 * @param item_id
	 * @return
	 */
	public static String getDoctorList(int page, String item_id) {
		Map<String, String> params = new HashMap<String, String>();
		// int page, converted by concatenation, with page_size "20".
		params.put("item_id", item_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/doctorlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取医生列表" + result);
		return result;
	}

	// ---- 整形医院和帖子

	/**
	 * 获取整形医院列表，第一页且不筛选时同时返回分类
	 * @param page
	 * @param category_id 分类id，"0"为全部
	 * @return
	 */
	public static String getPlasticHospitalList(int page, String category_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Paged by an int page; the category filter is sent even when it is "0".
		params.put("category_id", category_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hospitallist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取医院列表" + result);
		return result;
	}

	/**
	 * 获取医院的项目列表，第一页且不筛选时同时返回分类
	 * @param page
	 * @param category_id 分类id，"0"为全部
	 * @param hospital_id
	 * @return
	 */
	public static String getPlasticProjectList(int page, String category_id, String hospital_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Adds hospital_id to the same category and paging fields as getPlasticHospitalList.
		params.put("hospital_id", hospital_id);
		params.put("category_id", category_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hospitalitemlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取项目列表" + result);
		return result;
	}

	/**
	 * 获取医院的收藏状态，collect_id为"0"表示未收藏
	 * @param user_id
	 * @param hospital_id
	 * @return
	 */
	public static String getCollecState(String user_id, String hospital_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Hospital counterpart of getItemCollecState; the reply's collect_id is the id
		// deleteHospital takes.
		params.put("user_id", user_id);
		params.put("hospital_id", hospital_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hospitalcollectstate", params, Base64.NO_WRAP);
		Log.i(TAG, "获取医院收藏状态" + result);
		return result;
	}

	/**
	 * 收藏医院
	 * @param hospital_id
	 * @param user_id
	 * @return
	 */
	public static String collectHospital(String hospital_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// hospital_id first, user_id second in the arguments.
		params.put("hospital_id", hospital_id);
		params.put("user_id", user_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addhospitalcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "收藏医院" + result);
		return result;
	}

	/**
	 * 取消医院收藏
	 * @param collect_id
	 * @return
	 */
	public static String deleteHospital(String collect_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the collect record id is sent.
		params.put("collect_id", collect_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deletehospitalcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "取消医院收藏" + result);
		return result;
	}

	/**
	 * 获取收藏的医院
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getHospitalCollectList(String user_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// String page, with user_id first in the arguments, unlike getInfoCollectList which takes
		// page first.
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/hospitalcollectlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取医院收藏列表" + result);
		return result;
	}

	/**
	 * 获取收藏的项目
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getItemCollectList(String user_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// Same argument order and paging as getHospitalCollectList.
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/itemcollectlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取项目收藏列表" + result);
		return result;
	}

	/**
	 * 获取帖子列表
	 * @param page
	 * @param post_type 帖子类型，"0"为全部
	 * @param user_id "0"为所有人
	 * @return
	 */
	public static String getPlasticPostList(int page, String post_type, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Both post_type and user_id are always included, even when "0".
		params.put("post_type", post_type);
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/postlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取帖子列表" + result);
		return result;
	}

	/**
	 * 发布帖子，返回的结果是Base64编码的
	 * @param user_id
	 * @param post_type
	 * @param content
	 * @param images 选择的图片，路径为空的不上传
	 * @return
	 */
	public static String releasePost(String user_id, String post_type, String content, List<PlasticReleaseImageModel> images) {
		// Stays null when anything in the try throws, since the catch only prints the trace;
		// callers must treat null as a failed post.
		String result = null;
		try {
			// Progress callbacks arrive but the empty listener ignores them.
			CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
				}
			});
			// images must not be null; a null list throws inside the try and the method returns
			// null.
			for (PlasticReleaseImageModel image : images) {
				if (!TextUtils.isEmpty(image.getPath())) {
					// Compresses in place: source and target are the same path, so the file on
					// disk is overwritten before upload.
					ImageUtils.compressImageFile(image.getPath(), image.getPath(), 600 * 1024, 720, 1280);
					// Each image becomes its own part under the same name "photo", so several
					// photos arrive as repeated fields.
					entity.addPart("photo", new FileBody(new File(image.getPath())));
				}
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", user_id);
			params.put("post_type", post_type);
			params.put("post_content", content);
			// The text fields are not separate parts; getPara packs them into one "para" string
			// using the same Base64.NO_WRAP flag.
			entity.addPart("para", new StringBody(GetPostUtils.getPara(params, Base64.NO_WRAP)));
			HttpPost post = new HttpPost("http://bookapi.example/addpost");
			post.setEntity(entity);
			// Runs synchronously on the calling thread with a new DefaultHttpClient and reads the
			// whole reply entity into a String.
			result = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs on failure too, printing null.
		Log.i(TAG, "发布帖子" + result);
		return result;
	}

	/**
	 * 删除帖子，返回的结果是Base64编码的
	 * @param post_id
	 * @return
	 */
	public static String deletePost(String post_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the post id is sent; the reply string is returned unparsed.
		params.put("post_id", post_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deletepost", params, Base64.NO_WRAP);
		Log.i(TAG, "删除帖子" + result);
		return result;
	}
}

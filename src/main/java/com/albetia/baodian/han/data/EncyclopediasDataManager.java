package com.albetia.baodian.han.data;

import android.util.Log;

import com.albetia.utils.tools.GetPostUtils;

import java.util.HashMap;
import java.util.Map;

public class EncyclopediasDataManager {
	private static final String TAG = "wu";

	// ---- 资讯

	/**
	 * 获取资讯分类和轮播图片
	 * @param pid 上级分类id，"0"为一级分类
	 * @return
	 */
	public static String getInfoTypeList(String pid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcategorylist", params, 2);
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
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationlist", params, 2);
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
		params.put("keywords", keywords);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/searchinformation", params, 2);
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
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcollectstate", params, 2);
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
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addinformationcollect", params, 2);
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
		params.put("collect_id", collect_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/deleteinformationcollect", params, 2);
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
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcollectlist", params, 2);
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
		params.put("information_id", information_id);
		params.put("page", page + "");
		params.put("page_size", "20");
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/informationcommentlist", params, 2);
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
		params.put("comment_content", content);
		params.put("user_id", user_id);
		params.put("information_id", information_id);
		String result = GetPostUtils.getDataByPostEnstry("http://bookapi.example/addinformationcomment", params, 2);
		Log.i(TAG, "评论资讯" + result);
		return result;
	}
}

/*
 * Builds parameter maps for job-posting requests and sends each as a POST to a bookapi.example
 * endpoint through GetPostUtils.getDataByPostEnstry with Base64.NO_WRAP. These cover listing,
 * detail, salary levels, collecting, sharing, and posting or deleting resumes and postings. Each
 * method logs the server response under TAG and returns it unchanged. Paged methods take the page
 * number from the caller and fix page_size at 20. The class holds no state besides the log tag, so
 * its methods do not depend on call order.
 */
package com.albetia.baodian.han.data;

import android.util.Base64;
import android.util.Log;

import com.albetia.utils.tools.GetPostUtils;

import java.util.HashMap;
import java.util.Map;

public class WorkDataManager {
	/**
	 * Same tag value as UserDataManager, so both classes' logs appear together under it.
	 */
	private static final String TAG = "wu";

	/**
	 * 获取招聘信息列表
	 * @param latitude
	 * @param longitude
	 * @param user_id
	 * @param salary_id
	 * @param full_state
	 * @param pageIndex
	 * @return
	 */
	public static String getRecruitList(String latitude, String longitude,String user_id,String salary_id,String full_state,int pageIndex) {
		Log.i(TAG, "latitude is =="+latitude);
		Log.i(TAG, "longitude is =="+longitude);
		Log.i(TAG, "user_id is =="+user_id);
		Log.i(TAG, "salary_id is =="+salary_id);
		Log.i(TAG, "page is =="+pageIndex);
		Log.i(TAG, "full_state is =="+full_state);
		// Coordinates are forwarded as strings in whatever format the caller passes. pageIndex is
		// turned into text by concatenation, so 3 becomes "3", and page_size is fixed at "20".
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("user_id", user_id);
		params.put("salary_id", salary_id);
		params.put("page", pageIndex+"");
		params.put("full_state",full_state);
		params.put("page_size", "20");
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/recruitlist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取招聘信息列表"+result);
		return result;
	}
	
	/**
	 * 招聘信息详情
	 * @param recruit_id
	 * @param user_id
	 * @return
	 */
	public static String getRecruitInfo(String recruit_id, String user_id) {
		Log.i(TAG, "recruit_id is =="+recruit_id);
		Log.i(TAG, "user_id is =="+user_id);
		Map<String, String> params = new HashMap<String, String>();
		params.put("recruit_id", recruit_id);
		// Both recruit_id and user_id come from the caller; nothing is read from stored user info
		// here.
		params.put("user_id", user_id);
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/recruitinfo", params, Base64.NO_WRAP);
		Log.i(TAG, "获取招聘信息"+result);
		return result;
	}
	
	/**
	 * 获取薪资等级列表
	 * @return
	 */
	public static String salaryLevelList() {
		// No fields are needed: the map stays empty but is still passed, so the request carries no
		// parameters.
		Map<String, String> params = new HashMap<String, String>();
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/salarylevellist", params, Base64.NO_WRAP);
		Log.i(TAG, "获取薪资等级列表"+result);
		return result;
	}
	
	/**
	 * 收藏招聘信息
	 * @param user_id
	 * @param recruit_id
	 * @return
	 */
	public static String collectRecruit(String user_id,String recruit_id) {
		// Collecting takes user_id and recruit_id, while deleteCollectRecruit removes by
		// collect_id alone, so undoing a collect needs a collect_id, not the recruit_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("recruit_id", recruit_id);
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/collectrecruit", params, Base64.NO_WRAP);
		Log.i(TAG, "收藏招聘信息"+result);
		return result;
	}
	
	/**
	 * 删除收藏招聘信息
	 * @param collect_id
	 * @return
	 */
	public static String deleteCollectRecruit(String collect_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("collect_id", collect_id);
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/deleterecruitcollect", params, Base64.NO_WRAP);
		Log.i(TAG, "删除收藏招聘信息"+result);
		return result;
	}
	
	/**
	 * 投递简历
	 * @param recruit_id
	 * @param user_id
	 * @return
	 */
	public static String postResume(String recruit_id,String user_id) {
		// postResume sends recruit_id and user_id; deletePostedResume removes by relation_id
		// instead.
		Map<String, String> params = new HashMap<String, String>();
		params.put("recruit_id", recruit_id);
		params.put("user_id", user_id);
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/postresume", params, Base64.NO_WRAP);
		Log.i(TAG, "投递简历"+result);
		return result;
	}
	
	/**
	 * get简历列表
	 * 
	 * @param recruit_id
	 * @param pageIndex
	 * @return
	 */
	public static String resumeList(String recruit_id, int pageIndex) {
		Log.i(TAG, "recruit_id"+recruit_id);
		Log.i(TAG, "pageIndex"+pageIndex);
		Log.i(TAG, "page_size"+"20");
		Map<String, String> params = new HashMap<String, String>();
		// Lists resumes for one posting without sending any user_id. Paging follows
		// getRecruitList, with page_size fixed at "20".
		params.put("recruit_id", recruit_id);
		params.put("page", pageIndex+"");
		params.put("page_size", "20");
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/resumelist", params, Base64.NO_WRAP);
		Log.i(TAG, "简历列表"+result);
		return result;
	}
	
	/**
	 * 分享招聘信息
	 * @param recruit_id
	 * @param user_id
	 * @param share_platform
	 * @return
	 */
	public static String shareRecruit(String recruit_id,String user_id,String share_platform) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("recruit_id", recruit_id);
		params.put("user_id", user_id);
		params.put("share_platform", share_platform);
		// open_platform is always the literal "1"; only share_platform varies with the caller.
		params.put("open_platform", "1");
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/sharerecruit", params, Base64.NO_WRAP);
		Log.i(TAG, "投递简历"+result);
		return result;
	}
	
	/**
	 * 招聘信息收藏列表
	 * @param user_id
	 * @param pageIndex
	 * @return
	 */
	public static String recruitCollectList(String user_id,int pageIndex) {
		
		// Paged the same way as getRecruitList: page comes from pageIndex and page_size is fixed
		// at "20".
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", pageIndex+"");
		params.put("page_size", "20");
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/recruitcollectlist", params, Base64.NO_WRAP);
		Log.i(TAG, "招聘信息收藏列表"+result);
		return result;
	}
	
	/**
	 * 删除投递的简历
	 * @param relation_id
	 * @return
	 */
	public static String deletePostedResume(String relation_id) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("relation_id", relation_id);
		
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/deletepostedresume", params, Base64.NO_WRAP);
		Log.i(TAG, "删除投递的简历"+result);
		return result;
	}
	
	/**
	 * 我的求职列表
	 * @param user_id
	 * @param pageIndex
	 * @param salary_id
	 * @return
	 */
	public static String requestList(String user_id,int pageIndex,String salary_id) {
		Log.i(TAG, "salary_id"+salary_id);
		Log.i(TAG, "page_size"+salary_id);
		Map<String, String> params = new HashMap<String, String>();
		// salary_id is sent with user_id and the page fields; a null salary_id is still put into
		// the map, since HashMap accepts null values.
		params.put("salary_id", salary_id);
		params.put("user_id",user_id);
		params.put("page", pageIndex+"");
		params.put("page_size", "20");
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/requestlist", params, Base64.NO_WRAP);
		Log.i(TAG, "我的求职列表"+result);
		return result;
	}
	
	/**
	 * 删除发布的工作
	 * @param recruit_id
	 * @return
	 */
	public static String deleteRecruit(String recruit_id){
		
		Map<String, String> params = new HashMap<String, String>();
		// Removes by recruit_id alone; no user_id goes with it.
		params.put("recruit_id", recruit_id);

		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/deleterecruit", params, Base64.NO_WRAP);
		Log.i(TAG, "删除发布的工作"+result);
		return result;
	}

}

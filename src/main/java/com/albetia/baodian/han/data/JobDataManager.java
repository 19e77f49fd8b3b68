/*
 * Posts one recruitment listing. Each argument is stored under a key of the same name, and the map
 * goes to GetPostUtils.getDataByPostEnstry with the Base64.NO_WRAP flag; that call's response text
 * is returned unchanged.
 */
package com.albetia.baodian.han.data;

import android.util.Base64;

import com.albetia.utils.tools.GetPostUtils;

import java.util.HashMap;
import java.util.Map;

public class JobDataManager {
	/**
	 * 发布招聘
	 */
	public static String addRecuritment(String recruit_state,
			String recruit_detail, String welfare, String working_time,
			String job, String education_request, String recruit_salary_id,
			String full_time_state, String tel, String latitude,
			String longitude, String address_detail, String district_id,
			String city_id, String province_id, String country_id,
			String recruit_title, String user_id) {
		// No argument is checked here, so null or empty values reach the map as they are. A
		// HashMap keeps no key order, so the helper sees the entries in no fixed sequence.
		Map<String, String> map = new HashMap<String, String>();
		map.put("recruit_state", recruit_state);
		map.put("recruit_detail", recruit_detail);
		map.put("welfare", welfare);
		map.put("working_time", working_time);
		map.put("job", job);
		map.put("education_request", education_request);
		map.put("recruit_salary_id", recruit_salary_id);
		map.put("full_time_state", full_time_state);
		map.put("tel", tel);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("address_detail", address_detail);
		map.put("district_id", district_id);
		map.put("city_id", city_id);
		map.put("province_id", province_id);
		map.put("country_id", country_id);
		map.put("recruit_title", recruit_title);
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry("http://api.example/addrecruit",
				map, Base64.NO_WRAP);
	}
}

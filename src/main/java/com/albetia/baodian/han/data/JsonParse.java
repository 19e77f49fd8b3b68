/*
 * Reads server JSON replies: a numeric status code, single string values that may be
 * Base64-decoded, and model objects filled by reflection. The model helpers walk a class's own
 * declared fields. They copy each JSON value of the same name as text, optionally Base64-decoded,
 * and recurse into ArrayList fields. The list and single-model entry points differ only in how
 * they find the object or array inside the reply.
 */
package com.albetia.baodian.han.data;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.albetia.utils.tools.Base64Utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * 
	 * @param result
	 * @return response code：100为请求成功,其他请检查API文档
	 **/
	public static int getResponceCode(String result) {
		return getResponceCode(result, "code");
	}

	/**
	 * 
	 * @param result
	 * @param cName 获取码名称
	 * @return response code：100为请求成功,其他请检查API文档
	 **/
	public static int getResponceCode(String result, String cName) {
		// Returns -1 when result is empty, or is not JSON containing cName. The code is read as a
		// string and then parsed, so "code":100 and "code":"100" both give 100.
		int code = -1;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				code = Integer.valueOf(jsonObject.getString(cName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	public static String getResult(String json, String name, String decode) {
		String result = "";
		try {

			JSONObject obj = new JSONObject(json);
			// Reads the value under name as text. When decode is non-empty, that text is parsed
			// again as a JSON object and its decode field is Base64-decoded; for example, name
			// "result" and decode "k" on {"result":{"k":"..."}}. Any JSONException yields "".
			result = obj.getString(name);

			if (!TextUtils.isEmpty(decode)) {

				JSONObject obj1 = new JSONObject(result);
				// 解码
				String encoded = obj1.getString(decode);
				result = Base64Utils.decode(encoded, Base64.NO_PADDING);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	public static String getParamInfo(String json, String paramName) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				String value = object.optString(paramName);
				// optString gives "" for a missing key, and the empty check also maps empty values
				// to "".
				return TextUtils.isEmpty(value) ? "" : value;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static <T> List<T> getModelList(String codeName, String resultName,
			String mName, int index, Class<T> className, String str, boolean decode) {
		List<T> list = null;
		if (str != null) {
			try {
				// The list is created before parsing, so any later failure returns an empty list,
				// while a null str returns null. Items are read only when codeName holds "100":
				// from the array resultName, take element index, then read its inner array mName.
				list = new ArrayList<T>();
				JSONObject object = new JSONObject(str);
				if (object.getString(codeName).equals("100")) {
					// 加密数据
					JSONArray jsonArray = object.getJSONArray(resultName);
					if (jsonArray != null) {
						JSONObject item = jsonArray.getJSONObject(index);
						if (item != null && !TextUtils.isEmpty(item.toString())) {
							list = setModelValues(className,
									item.getJSONArray(mName), decode);
						}
					}
				}
			} catch (Exception e) {
				Log.i("ModelUtils",
						"获取 实例集合错误==" + e.getClass() + "==" + e.getMessage());
			}
		}

		return list;
	}

	public static <T> ArrayList<T> setModelValues(Class<T> className,
			JSONArray array, boolean decode) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Log.i("chen", "object is===" + object.toString());
				list.add(setModelValues(className, object, decode));
			}
		}
		return list;
	}

	public static <T> T setModelValues(Class<T> className, JSONObject object,
			boolean decode) throws Exception {
		T item = null;
		if (object != null) {
			// newInstance needs an accessible no-argument constructor. Only fields declared on
			// className itself are filled, not inherited ones.
			item = className.newInstance();
			// 获取字段
			Field[] fields = className.getDeclaredFields();
			// 遍历
			for (Field field : fields) {
				field.setAccessible(true);
				String key = field.getName();// 获取字段名称
				// 排除不需要的结果
				if (!key.endsWith("Ignore")) {

					String value = ""; // 值
					// listModel
					if (field.getType().equals(ArrayList.class)) {
						ParameterizedType pt = (ParameterizedType) field
								.getGenericType();
						Class<Object> clazz = (Class<Object>) pt
								.getActualTypeArguments()[0]; // 获得泛型类型
						JSONArray arrJson = object.getJSONArray(key);
						ArrayList<Object> childList = setModelValues(clazz,
								arrJson, decode);
						field.set(item, childList);
						// 其它
					} else {
						// Every other field is given a String, so it must accept one. A missing
						// key gives "" before any decoding.
						value = object.optString(key);
						Log.i("ModelUtils", "测试==" + key + "===" + value + "===" + decode);
						if (decode) {
							value = Base64Utils.decode(value, Base64.NO_PADDING);
						}
						field.set(item, value);
					}
				}
			}
		}
		return item;
	}

	public static <T> T getModelValue(Class<T> modelClass, String paramJson,
			String resultName) throws Exception {
		T model = null;
		if (!TextUtils.isEmpty(paramJson)) {
			JSONObject object = new JSONObject(paramJson);

			// "result" and then resultName are each read as text and reparsed. Values are always
			// Base64-decoded. An empty paramJson returns null.
			String s = object.getString("result");
			JSONObject mObject = new JSONObject(s);

			String str = mObject.getString(resultName);
			JSONObject strObject = new JSONObject(str);

			model = setModelValues(modelClass, strObject, true);
		}
		return model;
	}

	public static <T> List<T> getModelListValue(Class<T> className,
			String paramJson, String resultName) throws Exception {
		List<T> list = null;
		if (!TextUtils.isEmpty(paramJson)) {
			JSONObject object = new JSONObject(paramJson);

			String s = object.getString("result");
			JSONObject mObject = new JSONObject(s);

			String str = mObject.getString(resultName);
			JSONArray strArray = new JSONArray(str);

			list = setModelValues(className, strArray, true);
		}
		return list;
	}

}

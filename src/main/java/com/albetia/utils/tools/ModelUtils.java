package com.albetia.utils.tools;

import android.util.Log;

import com.albetia.baodian.han.data.JsonParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 把接口返回的 JSON 转成实体，字段的填充见 JsonParse.setModelValues
 */
public class ModelUtils {

	/**
	 * @param decode 字段值是否 Base64 解码
	 * @return code 为 100 时 resultName 对象转成的实体；其他 code、JSON 错误时为 null
	 */
	public static <T> T getModel(String codeName, String resultName, Class<T> className,
			String json, boolean decode) {
		T model = null;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString(codeName).equals("100")) {
					model = JsonParse.setModelValues(className,
							object.getJSONObject(resultName), decode);
				}
			} catch (Exception e) {
				Log.i("ModelUtils", "获取实例错误==" + e.getClass() + "==" + e.getMessage());
			}
		}
		return model;
	}

	/**
	 * @return code 为 100 时 resultName 数组转成的实体集合；其他 code 为空集合；JSON 错误时为 null
	 */
	public static <T> List<T> getModelList(String codeName, String resultName,
			Class<T> className, String json, boolean decode) {
		List<T> list = null;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString(codeName).equals("100")) {
					list = JsonParse.setModelValues(className,
							object.getJSONArray(resultName), decode);
				} else {
					list = new ArrayList<T>();
				}
			} catch (Exception e) {
				Log.i("ModelUtils", "获取实例集合错误==" + e.getClass() + "==" + e.getMessage());
			}
		}
		return list;
	}
}

package com.wk.parents.utils;

import com.google.gson.Gson;

/**
 * json 转实体
 */
public class JsonUtilComm {

	private static final Gson gson = new Gson();

	public static Object jsonToBean(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}

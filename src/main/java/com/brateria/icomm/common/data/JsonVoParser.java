/*
 * Static Gson helpers that turn JSON text into response or request objects, singly or as lists,
 * and turn request objects back into JSON. Each call builds a fresh Gson instance, so calls share
 * no state.
 */
package com.brateria.icomm.common.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.data.vo.SysResVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonVoParser {
	// 转化JSON为VO
	public static <T extends SysResVo> T getResJsonObject(String json,
			Class<T> classOfT) {
		Gson gson = new Gson();
		return gson.fromJson(json, classOfT);
	}

	// 转化JSON为VO list
	public static <T extends SysResVo> List<T> getResArrayObject(String json,
			Class<T> classOfT) {
		List<T> entity = new ArrayList<T>();
		// TypeToken.getParameterized yields the runtime type ArrayList<classOfT>, so Gson builds
		// elements of classOfT rather than generic maps; Gson's result replaces the empty list
		// created above.
		Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
		Gson gson = new Gson();
		entity = gson.fromJson(json, type);
		return entity;
	}

	// 转化JSON为VO
	public static <T extends SysReqParam> T getReqJsonObject(String json,
			Class<T> classOfT) {
		Gson gson = new Gson();
		return gson.fromJson(json, classOfT);
	}

	// 转化JSON为VO list
	public static <T extends SysReqParam> List<T> getReqArrayObject(String json,
			Class<T> classOfT) {
		List<T> entity = new ArrayList<T>();
		Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
		Gson gson = new Gson();
		entity = gson.fromJson(json, type);
		return entity;
	}

	// 转化VO为JSON
	public static <T extends SysReqParam> String getReqObjectJson(
			SysReqParam vo) {

		Gson gson = new Gson();
		return gson.toJson(vo);

	}
}

/*
 * Generic holder that Gson fills from a server response, with getters for the code, the message
 * and the row list.
 */
package com.bravalor.hsh.examquestionbank.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The server's answer: {"code":"200","msg":"...","list":[...]}, with the rows as T.
 */
public class CommonJson4List<T> {
	private String code;
	private String msg;
	private List<T> list;

	public static <T> CommonJson4List<T> fromJson(String json, Class<T> cls) {
		// getParameterized builds the type CommonJson4List<cls> at runtime, so Gson creates the
		// list elements as cls rather than generic maps.
		return new Gson().fromJson(json, TypeToken.getParameterized(CommonJson4List.class, cls).getType());
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<T> getList() {
		return list;
	}
}

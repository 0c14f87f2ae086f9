/*
 * Holds a single shared Gson instance that turns JSON text into an object of the given class.
 */
package com.makeitapp.framework.core;

import com.google.gson.Gson;

public class JSONParser {
	private static final JSONParser instance = new JSONParser();
	private final Gson gson = new Gson();

	public static JSONParser getInstance() {
		return instance;
	}

	public Object parse(String json, Class<?> c) {
		return gson.fromJson(json, c);
	}
}

/*
 * Wraps a HashMap in an org.json JSONObject using the JSONObject map constructor.
 */
package com.makeitapp.framework.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class JSONUtils {
	public static JSONObject HashMapToJSONObject(HashMap<String, Object> map) {
		return new JSONObject(map);
	}
}

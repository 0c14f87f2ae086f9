/*
 * Keeps the app settings in a static map; getKeySafely returns a value as text, or an empty string
 * when the key is absent.
 */
package com.makeitapp.framework.core;

import java.util.HashMap;
import java.util.Map;

public class IPConstants {
	public static Map<String, Object> app_settings = new HashMap<>();

	public static String getKeySafely(String key) {
		Object value = app_settings.get(key);
		return value == null ? "" : value.toString();
	}
}

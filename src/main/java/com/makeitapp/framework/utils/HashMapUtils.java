/*
 * Converts string-keyed maps between Gson's LinkedTreeMap and HashMap by deep copying them. It can
 * also log a map entry by entry at debug level.
 */
package com.makeitapp.framework.utils;

import com.google.gson.internal.LinkedTreeMap;
import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class HashMapUtils {
	public static void printObjectMap(HashMap<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Logger.onChannel(Channel.DEBUG, "# " + entry.getKey() + " : " + entry.getValue());
		}
	}

	public static HashMap<String, Object> linkedTreeMapToHashMap(LinkedTreeMap<String, Object> map) {
		// The cast holds because copy with tree set to false builds a HashMap at every level.
		return (HashMap<String, Object>) copy(map, false);
	}

	/**
	 * The raw HashMap is passed on unchecked, so its keys are assumed to be strings.
	 */
	public static LinkedTreeMap<String, Object> hashMapToLinkedTreeMap(HashMap map) {
		return (LinkedTreeMap<String, Object>) copy(map, true);
	}

	// nested maps are copied into the same kind of map
	private static Map<String, Object> copy(Map<String, Object> from, boolean tree) {
		Map<String, Object> to = tree ? new LinkedTreeMap<>() : new HashMap<>();
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = entry.getValue();
			// Maps nested inside lists are not reached: a list value is put into the copy as it
			// is, so it stays shared with the source. A directly nested map such as {a:{b:1}}
			// becomes a new inner map, so editing it leaves the source alone.
			to.put(entry.getKey(), value instanceof Map ? copy((Map<String, Object>) value, tree) : value);
		}
		return to;
	}
}

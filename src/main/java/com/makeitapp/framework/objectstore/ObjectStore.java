/*
 * Keeps maps as JSON strings in the private "objectstore" shared preferences, one entry per key.
 * Gson rebuilds them using the key and value classes the caller passes.
 */
package com.makeitapp.framework.objectstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ObjectStore {
	private final SharedPreferences store;
	private final Gson gson = new Gson();

	public ObjectStore(Context context) {
		store = context.getSharedPreferences("objectstore", Context.MODE_PRIVATE);
	}

	public void storeMap(String key, HashMap map) {
		// apply writes to disk in the background. The new value is readable right away through the
		// same preferences.
		store.edit().putString(key, gson.toJson(map)).apply();
	}

	public HashMap getMap(String key, Class keyClass, Class valueClass) {
		// An unknown key gives null, because Gson returns null for null input.
		return gson.fromJson(store.getString(key, null), TypeToken.getParameterized(HashMap.class, keyClass, valueClass).getType());
	}
}

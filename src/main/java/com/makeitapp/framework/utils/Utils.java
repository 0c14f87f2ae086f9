/*
 * Static helpers for intent extras, strings, dialing, cursors, analytics and drawables.
 * getBundleValues copies every extra of an intent into a map, and copyBundleValue writes a single
 * value back, choosing the extra type from the value's runtime type.
 */
package com.makeitapp.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.gson.internal.LinkedTreeMap;
import com.makeitapp.framework.core.IPConstants;

import java.util.HashMap;

public class Utils {
	public static Object getBundleValue(Intent intent, String key) {
		Bundle extras = intent.getExtras();
		// An intent with no extras gives null instead of failing.
		return extras == null ? null : extras.get(key);
	}

	public static HashMap<String, Object> getBundleValues(Activity activity) {
		return getBundleValues(activity.getIntent());
	}

	public static HashMap<String, Object> getBundleValues(Intent intent) {
		HashMap<String, Object> values = new HashMap<>();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Returns an empty map, never null, when the intent has no extras.
			for (String key : extras.keySet()) values.put(key, extras.get(key));
		}
		return values;
	}

	public static boolean hasBundleValue(Intent intent, String key) {
		return intent.hasExtra(key);
	}

	public static void copyBundleValue(String key, Object value, Intent intent) {
		// Strings, booleans, ints and doubles keep their type. Any other non-null value, such as a
		// Long 5L, is stored as its text "5", and null is skipped.
		if (value instanceof String) intent.putExtra(key, (String) value);
		else if (value instanceof Boolean) intent.putExtra(key, ((Boolean) value).booleanValue());
		else if (value instanceof Integer) intent.putExtra(key, ((Integer) value).intValue());
		else if (value instanceof Double) intent.putExtra(key, ((Double) value).doubleValue());
		else if (value != null) intent.putExtra(key, value.toString());
	}

	public static String urlBuilder(String url) {
		return isEmpty(url) || url.contains("://") ? url : "http://" + url;
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text, and the word "null" with any padding, also count as empty.
		return s == null || s.trim().isEmpty() || s.trim().equals("null");
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static void callPhone(Activity activity, String number) {
		// ACTION_DIAL only fills in the dialer, and the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void manageCursor(Cursor cursor) {
		// Closing only an open cursor lets this be called more than once on the same cursor.
		if (!cursor.isClosed()) cursor.close();
	}

	public static void registerFlurryAgent(Context context) {
		// The agent is built with the key from app settings before the session is started.
		new FlurryAgent.Builder().build(context, IPConstants.getKeySafely("flurry_api_key"));
		FlurryAgent.onStartSession(context);
	}

	public static HashMap<String, Object> parseLinkedTreeMapToHashMap(LinkedTreeMap<String, Object> map) {
		return HashMapUtils.linkedTreeMapToHashMap(map);
	}

	/**
	 * Returns a single-layer drawable: a filled rectangle with rounded corners and a border. The
	 * border width is rounded to whole pixels, e.g. 1.5f gives 2.
	 */
	public static LayerDrawable getCustomDrawable(Context context, int bgColor, int pressedColor, int borderColor, float borderWidth, float radius, float shadow) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(bgColor);
		drawable.setCornerRadius(radius);
		drawable.setStroke(Math.round(borderWidth), borderColor);
		return new LayerDrawable(new Drawable[] { drawable });
	}
}

/*
 * Loads app_settings.json from the assets into the shared IPConstants.app_settings map, then
 * stores a new manager as a static singleton. getInstance returns null until createInstance has
 * run, and every later createInstance call reloads the file and replaces the instance.
 */
package com.makeitapp.framework.core;

import android.content.Context;

import com.google.gson.Gson;
import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public class SettingsManager {
	private static SettingsManager instance;

	public static SettingsManager getInstance() {
		return instance;
	}

	public static SettingsManager createInstance(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("app_settings.json"), "UTF-8")) {
			IPConstants.app_settings = new Gson().fromJson(reader, HashMap.class);
		} catch (IOException e) {
			// A missing asset is only logged: app_settings is not assigned, yet the instance is
			// still created and returned.
			Logger.onChannel(Channel.ERROR, "# SETTINGS NOT LOADED : " + e);
		}
		instance = new SettingsManager();
		return instance;
	}
}

/*
 * Maps an app instance name to a screen: the app_instances settings map gives a controller name,
 * Factory resolves it to a class, and the intent carries the instance as an extra.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.makeitapp.framework.provider.Factory;
import com.makeitapp.framework.provider.factories.Controller;

import java.util.Map;

public class NavigationFactory {
	private static final NavigationFactory instance = new NavigationFactory();

	public static NavigationFactory getInstance() {
		return instance;
	}

	public Intent getIntentByInstance(Context context, String instance) {
		Object name = ((Map<?, ?>) IPConstants.app_settings.get("app_instances")).get(instance);
		// An instance name missing from app_instances gives null rather than an intent.
		if (name == null) return null;
		Intent intent = new Intent(context, Factory.of(Controller.class).getControllerClass(name.toString()));
		intent.putExtra("instance", instance);
		return intent;
	}

	public void startActivityAfterPermissionRequests(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}

package com.CalteZa.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.CalteZa.Start;
import com.CalteZa.stubs.PoiServer;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The screen against the stubs/ server, opened as the start opens it.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	PoiServer server;

	@Before
	public void startServer() throws Exception {
		server = PoiServer.start(Start.PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static CalteZaPOIDetailActivity open(String uniqueid) throws Exception {
		return Start.open(Start.intentFor(uniqueid));
	}

	// signs the user in at the server and keeps the session as the sign-in screen does
	static String signIn(String user) throws Exception {
		String answer = new Scanner(new URL("http://127.0.0.1:" + Start.PORT + "/api?action=login&username=" + user + "&password=" + user + "123")
				.openStream()).nextLine();
		String token = new JSONObject(answer).getString("token");
		RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("token", token).putString("username", user).commit();
		return token;
	}

	// clicks the index-th button of a container and answers the intent it started
	static Intent click(Activity activity, int container, int index) {
		((ViewGroup) activity.findViewById(container)).getChildAt(index).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}
}

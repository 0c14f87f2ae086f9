package com.makeitapp.framework.core;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// A server request of a screen: runs in the background, the screen is built after it.
public abstract class AsyncTask extends android.os.AsyncTask<String, Void, Void> {
	private final Activity activity;
	private final boolean showProgressBar;

	public AsyncTask(Activity activity, boolean showProgressBar) {
		this.activity = activity;
		this.showProgressBar = showProgressBar;
	}

	@Override
	protected void onPreExecute() {
		if (showProgressBar) {
			((PayPalPaymentActivity) activity).showProgressDialog();
		}
	}

	public void run(String url) {
		execute(url);
	}

	public abstract String setupRequest();

	public abstract void onPrePostExecute(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> result);
}

/*
 * Each upload call gets its own thread, so uploads may overlap. The outcome is passed back through
 * the activity's UI thread, which lets listener code touch views.
 */
package com.makeitapp.framework.core.uploader;

import android.app.Activity;

import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// POSTs a JPEG to the server off the UI thread.
public class Uploader {

	/**
	 * Exactly one of the two callbacks runs per upload, after the request has finished or failed.
	 */
	public interface OnUploadListener {
		void onUploadComplete();

		void onUploadError();
	}

	public static void upload(final Activity activity, final String url, final byte[] jpeg, final OnUploadListener listener) {
		new Thread(() -> {
			// -1 means no response was read. Any exception leaves this value in place, so the
			// upload counts as failed.
			int code = -1;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "image/jpeg");
				OutputStream out = conn.getOutputStream();
				out.write(jpeg);
				// The body must be closed before getResponseCode, which sends the request and
				// waits for the reply.
				out.close();
				code = conn.getResponseCode();
				conn.disconnect();
			} catch (Exception e) {
				Logger.onChannel(Channel.DEBUG, "# upload failed: " + e);
			}
			Logger.onChannel(Channel.DEBUG, "# upload " + url + " -> " + code);
			// Only status 200 counts as success. Other 2xx codes such as 201 go to onUploadError.
			final boolean ok = code == 200;
			activity.runOnUiThread(() -> {
				if (ok) listener.onUploadComplete();
				else listener.onUploadError();
			});
		}).start();
	}
}

/*
 * Provides static drawable helpers: look up a drawable by resource name, scale a resource bitmap,
 * or download an image on a background thread and post it to an ImageView on the main thread.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {
	public static Drawable getImage(String drawableName, Activity activity) {
		int id = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so the caller gets null instead
		// of an exception.
		return id == 0 ? null : activity.getDrawable(id);
	}

	public static Drawable getScaledImageDrawable(int resId, float scale, Activity activity) {
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
		// Each side is multiplied and rounded, e.g. a 200x150 bitmap at scale 0.5 becomes 100x75,
		// with filtering on.
		return new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap,
				Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true));
	}

	public static void loadImage(final String url, final ImageView view) {
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				final Bitmap bitmap;
				try (InputStream in = connection.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					connection.disconnect();
				}
				// Views may only be changed on the main thread, so the bitmap is posted there;
				// when decodeStream returns null because the bytes are not an image, the view
				// keeps its placeholder.
				if (bitmap != null) new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
			} catch (IOException e) {
				Logger.onChannel(Channel.DEBUG, "# IMAGE NOT LOADED : " + url + " : " + e);
			}
		}).start();
	}
}

/*
 * Shows the screen background: loadImage picks center-crop or fit-center scaling, shows the
 * placeholder at once, and lets BitmapLoader replace it when the download arrives.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

// The screen's background picture, behind its content.
public class BackgroundContainer extends ImageView {

	public BackgroundContainer(Context context) {
		super(context);
	}

	public void loadImage(String url, boolean centerCrop, Drawable placeholder) {
		setScaleType(centerCrop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
		setImageDrawable(placeholder);
		BitmapLoader.loadImage(url, this);
	}
}

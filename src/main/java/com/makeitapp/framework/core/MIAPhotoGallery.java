/*
 * Shows a horizontally scrolling row of square thumbnails, 100 dp on a side, each an image view
 * tagged with its URL and filled by BitmapLoader.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

// A horizontal strip of the users' photos.
public class MIAPhotoGallery extends HorizontalScrollView {

	private LinearLayout container;

	public MIAPhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		// A HorizontalScrollView takes only one direct child, so the thumbnails go into this inner
		// row.
		addView(container);
	}

	public void loadPhotos(Activity activity, UserPhotoModel[] photos, boolean clear) {
		// Without clear, the new photos are appended after those already shown.
		if (clear) container.removeAllViews();
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		for (UserPhotoModel photo : photos) {
			ImageView iv = new ImageView(activity);
			iv.setTag(photo.url);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(iv, new LinearLayout.LayoutParams(size, size));
			BitmapLoader.loadImage(photo.url, iv);
		}
	}
}

/*
 * Builds a plain-text share intent from the current contents map and shows the system chooser.
 * updateContents replaces the whole map rather than merging into it.
 */
package com.makeitapp.framework.social;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class SharePanel {
	private final Activity activity;
	private HashMap<String, Object> contents = new HashMap<>();

	public SharePanel(Activity activity) {
		this.activity = activity;
	}

	public void updateContents(HashMap<String, Object> contents) {
		this.contents = contents;
	}

	public void open() {
		StringBuilder text = new StringBuilder();
		// Values that are present are joined by newlines in this fixed order. For example, Title
		// "A" and Url "u" give "A\nu", and absent keys add nothing.
		for (String key : new String[] { "Title", "Description", "Url", "Image" }) {
			if (contents.get(key) != null) text.append(text.length() > 0 ? "\n" : "").append(contents.get(key));
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Title must be a String or absent; any other type makes this cast throw.
		intent.putExtra(Intent.EXTRA_SUBJECT, (String) contents.get("Title"));
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, null));
	}
}

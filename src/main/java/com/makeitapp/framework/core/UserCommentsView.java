/*
 * Vertical view listing a content's comments. init clears the view and adds a "Comments" header.
 * setComments then appends one text row per comment map, built from its "author" and "text"
 * entries. Clicks on the header and clicks on rows go to separate listeners. The activity and id
 * setters only store their values.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

// A "Comments" header followed by one row per comment.
public class UserCommentsView extends LinearLayout {

	private Activity activity;
	private String content_id, section_id, instance, user_id;
	private TextView header;
	private OnClickListener onCommentClickListener;

	public UserCommentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Must run before setOnViewClickListener, which sets its listener on the header created here.
	 * Calling init again also drops every comment row.
	 */
	public void init() {
		removeAllViews();
		header = new TextView(getContext());
		header.setText("Comments");
		addView(header);
	}

	public void setOnViewClickListener(OnClickListener listener) {
		// Throws NullPointerException if init has not run yet, because header is still null.
		header.setOnClickListener(listener);
	}

	/**
	 * Set this before setComments: each row keeps the listener it was given when it was added, so
	 * a later change misses existing rows.
	 */
	public void setOnCommentClickListener(OnClickListener listener) {
		onCommentClickListener = listener;
	}

	public void setComments(List<Map<String, Object>> comments) {
		// Rows are appended, not replaced, so a second call without init first shows the comments
		// twice. A missing key prints as "null", e.g. "null: text".
		if (comments == null) return;
		for (Map<String, Object> comment : comments) {
			TextView row = new TextView(getContext());
			row.setText(comment.get("author") + ": " + comment.get("text"));
			row.setOnClickListener(onCommentClickListener);
			addView(row);
		}
	}
}

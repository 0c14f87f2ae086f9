package com.makeitapp.framework.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The comments thread of a content (another section of the app; minimal).
public class UserCommentsActivity extends AppCompatActivity {

	public static final String SECTION_ID = "section_id", CONTENT_ID = "content_id", THREAD_NAME = "thread_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(THREAD_NAME));
	}
}

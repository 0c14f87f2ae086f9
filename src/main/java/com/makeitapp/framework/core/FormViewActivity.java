/*
 * Shows the request type, section and item id extras as three lines in a single text view, which
 * is the whole screen; an absent extra prints as the word null.
 */
package com.makeitapp.framework.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// The request form (another section of the app; minimal).
public class FormViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		TextView tv = new TextView(this);
		tv.setText(intent.getStringExtra("request_type") + "\n" + intent.getStringExtra("request_section") + "\n" + intent.getStringExtra("request_item_id"));
		setContentView(tv);
	}
}

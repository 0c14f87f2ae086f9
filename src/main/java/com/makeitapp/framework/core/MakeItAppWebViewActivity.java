/*
 * Fills the whole screen with one MIAWebView.
 */
package com.makeitapp.framework.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebViewClient;

// Shows the page of the "url" extra.
public class MakeItAppWebViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MIAWebView webView = new MIAWebView(this);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to a
		// browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

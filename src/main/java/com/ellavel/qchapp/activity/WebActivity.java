/*
 * Shows the URL from the "data" extra in a WebView with JavaScript enabled. WebUrlClient and a
 * default WebChromeClient are attached. The activity's pause, resume and destroy are forwarded to
 * the WebView, and a back label closes the screen through WebCloseListener.
 */
package com.ellavel.qchapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellavel.qchapp.whgsxy.R;

public class WebActivity extends Activity {
	WebView webView;
	private TextView backButton;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webact_layout);
		url = getIntent().getStringExtra("data");
		backButton = (TextView) findViewById(R.id.web_back);
		webView = (WebView) findViewById(R.id.web_view);

		// JavaScript is switched on for every page loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebUrlClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		backButton.setOnClickListener(new WebCloseListener(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView in onDestroy releases it with the activity.
		webView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView along with the activity pauses its work while the screen is not
		// shown.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}

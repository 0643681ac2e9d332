/*
 * Opens the URL passed as the "url" extra in a WebView with JavaScript enabled, showing a status
 * message instead when the URL is empty.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.qchapp.whgsxy.R;

/**
 * 显示WebView的activity
 * 
 */
public class PureWebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void initViews() {
		setLoadingVisible(true);
		webView = (WebView) findViewById(R.id.pure_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PureWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// showLoading is cleared before setLoadingVisible(true) is called a second time.
		showLoading = false;
		setLoadingVisible(true);
		backButton.setOnClickListener(new BackClickListener(this));
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			showStatus("无效的网络地址");
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pure_webview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is released only after super.onDestroy has run.
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the page history while there is one.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}

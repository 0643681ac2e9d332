/*
 * Keeps every link inside WebActivity: each URL is loaded into activity.webView, and true is
 * returned so the WebView does not load it a second time.
 */
package com.ellavel.qchapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebUrlClient extends WebViewClient {
  final WebActivity activity;

  WebUrlClient(WebActivity webActivity) {
    this.activity = webActivity;
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    activity.webView.loadUrl(url);
    return true;
  }
}

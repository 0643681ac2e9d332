/*
 * WebView client for PureWebViewActivity. Each finished page load hides the activity's loading
 * indicator, and each URL the WebView asks about is loaded into that same WebView by calling
 * loadUrl on it.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PureWebViewClient extends WebViewClient
{
    final PureWebViewActivity activity;

    PureWebViewClient(PureWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // hideLoading runs before the default handling.
        activity.hideLoading();
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The URL is loaded here explicitly, and the base class result is what the WebView
        // receives.
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}

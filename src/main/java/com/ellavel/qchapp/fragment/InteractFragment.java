/*
 * Shows a WebView built in code, with no layout, which loads the address that
 * CommonUtils.buildApiUrl gives for the "interact" action with query "sid=4".
 */
package com.ellavel.qchapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellavel.qchapp.util.CommonUtils;

/**
 * 互动交流：显示服务器的互动交流页面
 */
public class InteractFragment extends Fragment {

	public static InteractFragment newInstance() {
		return new InteractFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new WebView is made every time the view is created, so the page loads again each time.
		WebView webView = new WebView(getActivity());
		webView.loadUrl(CommonUtils.buildApiUrl("interact", "sid=4"));
		return webView;
	}
}

/*
 * Shows a WebView built in code, without a layout, which loads the address CommonUtils.buildApiUrl
 * returns for the "life" action with query "sid=4". A fresh WebView and page load come with every
 * onCreateView.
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
 * 生活助理：显示服务器的生活助理页面
 */
public class LifeFragment extends Fragment {

	public static LifeFragment newInstance() {
		return new LifeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(CommonUtils.buildApiUrl("life", "sid=4"));
		return webView;
	}
}

/*
 * A tap shows the loading state, repeats the load for the fragment's current action, and unbinds
 * this listener so repeated taps start nothing.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求新闻列表
 */
class NewsListRefreshListener implements View.OnClickListener {
	final NewsListFragment fragment;

	NewsListRefreshListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showLoading();
		fragment.loadData(fragment.action);
		fragment.loadingLayout.setOnClickListener(null);
	}
}

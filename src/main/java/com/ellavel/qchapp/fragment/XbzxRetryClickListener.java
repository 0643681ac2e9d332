/*
 * Retry handler for the column loading view. A tap reloads "catalist" and then removes itself, so
 * only one request starts per failure.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求校报栏目
 */
class XbzxRetryClickListener implements View.OnClickListener {
	final XBZXFragment fragment;

	XbzxRetryClickListener(XBZXFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData("catalist");
		fragment.loadingLayout.setOnClickListener(null);
	}
}

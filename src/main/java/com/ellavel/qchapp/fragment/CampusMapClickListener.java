/*
 * Retries the "schoolmap" load on a tap and removes itself as the click listener, so further taps
 * start no second request.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求校园地图列表
 */
class CampusMapClickListener implements View.OnClickListener {
	final CampusMapFragment fragment;

	CampusMapClickListener(CampusMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData("schoolmap");
		fragment.loadingLayout.setOnClickListener(null);
	}
}

/*
 * On a tap of LevelThirdFragment's loading layout, requests the "catalist" columns again and takes
 * itself off that layout.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求栏目
 */
class LevelThirdNavClickListener implements View.OnClickListener {
	final LevelThirdFragment fragment;

	LevelThirdNavClickListener(LevelThirdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData("catalist");
		// Cleared so repeated taps start no extra loads until a result binds it again.
		fragment.loadingLayout.setOnClickListener(null);
	}
}

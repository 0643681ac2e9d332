/*
 * Reloads the "catalist" columns for LevelThirdFragment when its loading layout is tapped, and
 * takes itself off that layout.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求栏目
 */
class LevelThirdCatalistClickListener implements View.OnClickListener {
	final LevelThirdFragment fragment;

	LevelThirdCatalistClickListener(LevelThirdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData("catalist");
		// Cleared so repeated taps start no extra loads until a result binds it again.
		fragment.loadingLayout.setOnClickListener(null);
	}
}

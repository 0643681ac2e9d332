/*
 * Retry click for MyBaseListFragment: it shows loading, restarts loading with defaultAction and no
 * title, then unbinds itself until a failure callback binds it again.
 */
package com.ellavel.qchapp.application;

import android.view.View;

class MyBaseListFragmentClickListener implements View.OnClickListener {
	final MyBaseListFragment fragment;

	MyBaseListFragmentClickListener(MyBaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showLoading();
		fragment.startLoad(fragment.defaultAction, null);
		fragment.loadingLayout.setOnClickListener(null);
	}
}

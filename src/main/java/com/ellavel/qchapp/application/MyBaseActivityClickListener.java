/*
 * Retry click for MyBaseActivity: it shows loading, reloads the activity's currentAction, then
 * unbinds itself, so further taps do nothing until a failure callback binds it again.
 */
package com.ellavel.qchapp.application;

import android.view.View;

class MyBaseActivityClickListener implements View.OnClickListener {
	final MyBaseActivity activity;

	MyBaseActivityClickListener(MyBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.loadData(activity.currentAction);
		activity.loadingLayout.setOnClickListener(null);
	}
}

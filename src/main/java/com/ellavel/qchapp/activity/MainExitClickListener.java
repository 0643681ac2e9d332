/*
 * Closes MainActivity from its exit control. It first cancels the shared CommonUtils.dialog if it
 * is showing, then requests a garbage collection, then finishes.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class MainExitClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		System.gc();
		activity.finish();
	}
}

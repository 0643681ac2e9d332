/*
 * Starts ReportMapActivity's location client on click and then cancels the shared CommonUtils
 * dialog if it is showing; locationClient must be non-null on the activity by the time of the
 * click.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportMapStartListener implements OnClickListener {
	final ReportMapActivity activity;

	ReportMapStartListener(ReportMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.locationClient.start();
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

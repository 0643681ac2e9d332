/*
 * Click handler for a retry action. It restarts the fragment's Baidu location client and then
 * closes the shared CommonUtils dialog that offered the retry.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class RestartLocationClickListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	RestartLocationClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Restarts location first, then dismisses the shared dialog if shown.
		fragment.locationClient.start();
		// Does nothing when no shared dialog was ever created or it is already closed.
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

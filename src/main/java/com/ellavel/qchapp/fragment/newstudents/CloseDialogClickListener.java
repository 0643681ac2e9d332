/*
 * Click handler that cancels the shared CommonUtils.dialog if it exists and is still showing;
 * otherwise the click has no effect.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class CloseDialogClickListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	CloseDialogClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

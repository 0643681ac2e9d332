/*
 * Click handler that cancels the shared CommonUtils.dialog when it is non-null and showing, and
 * does nothing in every other case.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class CloseDialogListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	CloseDialogListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

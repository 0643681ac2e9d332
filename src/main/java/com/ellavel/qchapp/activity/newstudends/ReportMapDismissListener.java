/*
 * Click handler for ReportMapActivity whose only effect is to cancel CommonUtils.dialog, and only
 * while that dialog exists and is still showing.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportMapDismissListener implements OnClickListener {
	final ReportMapActivity activity;

	ReportMapDismissListener(ReportMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
            CommonUtils.dialog.cancel();
        }
		
	}
}

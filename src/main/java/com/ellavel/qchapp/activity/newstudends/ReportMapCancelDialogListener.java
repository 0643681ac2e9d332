/*
 * Click handler for ReportMapActivity that cancels the static CommonUtils.dialog; the null and
 * isShowing checks keep a second click from touching a dialog already closed.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportMapCancelDialogListener implements OnClickListener {
	final ReportMapActivity activity;

	ReportMapCancelDialogListener(ReportMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 在取消时仅仅关闭对话框
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

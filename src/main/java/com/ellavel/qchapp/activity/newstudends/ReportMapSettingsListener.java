/*
 * Opens the general phone settings screen from ReportMapActivity, then cancels the shared
 * CommonUtils dialog if it exists and is showing. The settings activity is launched through the
 * stored activity, since a click listener has no Context of its own.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportMapSettingsListener implements OnClickListener {
	final ReportMapActivity activity;

	ReportMapSettingsListener(ReportMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		activity.startActivity(intent);
		// 取消对话框
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

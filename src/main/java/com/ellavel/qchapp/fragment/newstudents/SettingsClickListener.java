/*
 * Opens the general system settings screen from the fragment and then cancels the shared
 * CommonUtils dialog when it exists and is showing.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class SettingsClickListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	SettingsClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				Settings.ACTION_SETTINGS);// 跳转到系统的设置页面
		fragment.startActivity(intent);
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

/*
 * Sends the user to the system location source settings from the fragment, then cancels the shared
 * CommonUtils dialog if it exists and is showing.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class LocationSettingsClickListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	LocationSettingsClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);// 跳转到系统的定位设置页面
		// The fragment starts the activity, so it must still be attached when the click arrives.
		fragment.startActivity(intent);
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

/*
 * Opens the system location source settings from MapActivity, then cancels the shared CommonUtils
 * dialog if it is non-null and showing. The settings screen is started through the stored
 * activity, since a click listener has no Context of its own.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class MapLocationSettingsListener implements OnClickListener {
	final MapActivity activity;

	MapLocationSettingsListener(MapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 转到手机定位设置界面，用户设置GPS
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

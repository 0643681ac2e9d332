/*
 * Opens the phone's main settings screen from MapActivity and then cancels the shared CommonUtils
 * dialog when one is showing. Unlike MapLocationSettingsListener, it targets the general settings
 * page rather than location sources.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class MapSettingsListener implements OnClickListener {
	final MapActivity activity;

	MapSettingsListener(MapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 转到手机设置界面
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		activity.startActivity(intent);
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

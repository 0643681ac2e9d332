/*
 * Handles the drive and walk buttons in the map info window: drive asks the fragment to plan route
 * mode 1 and walk asks for mode 2.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.view.View;

import com.ellavel.qchapp.whgsxy.R;

class InfoWindowClickListener implements View.OnClickListener {
	final ReportMapFragment fragment;

	InfoWindowClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_infowindow_drive:
			fragment.planRoute(1);
			break;
		case R.id.item_infowindow_walk:
			fragment.planRoute(2);
			break;
		}
		// The bubble is hidden after any click, including views whose id matches neither case.
		fragment.baiduMap.hideInfoWindow();// 隐藏气泡
	}
}

/*
 * Turns a tapped map marker into RoomMapActivity's result. The marker's extra bundle is kept in
 * markerInfo, its "bid" int goes back to the caller with RESULT_OK, and the activity closes with a
 * slide.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.ellavel.libary.util.AppUtil;

class RoomMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final RoomMapActivity activity;

	RoomMarkerClickListener(RoomMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Intent intent = new Intent();
		activity.markerInfo = marker.getExtraInfo();
		// Bundle.getInt returns 0 when the bundle has no bid key.
		intent.putExtra("bid", activity.markerInfo.getInt("bid"));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		AppUtil.slideRightIn(activity);
		return false;
	}
}

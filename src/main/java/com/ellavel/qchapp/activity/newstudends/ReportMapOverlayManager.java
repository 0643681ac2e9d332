/*
 * Returns the activity's overlayOptions list itself on every call, so that list must be filled
 * before the manager adds or spans the markers.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Spans the activity's place markers, for zoomToSpan.
 */
class ReportMapOverlayManager extends OverlayManager {
	final ReportMapActivity activity;

	ReportMapOverlayManager(ReportMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.overlayOptions;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Marker clicks are handled by the activity's own listener.
		return false;
	}
}

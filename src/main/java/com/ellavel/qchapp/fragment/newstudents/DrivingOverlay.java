/*
 * Driving route overlay for the Baidu map whose start and terminal marker getters both return
 * null, so this class supplies no icon of its own for either end.
 */
package com.ellavel.qchapp.fragment.newstudents;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

class DrivingOverlay extends DrivingRouteOverlay {
	public DrivingOverlay(final ReportMapFragment fragment, BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

}

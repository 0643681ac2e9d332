/*
 * Draws driving routes on the BaiduMap passed in for ReportMapActivity. Both marker getters return
 * null for every route, which is how the start and end icons are left out.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/**
 * 定制RouteOverlay，不使用起终点图标
 * 
 */
class ReportMapDrivingRouteOverlay extends DrivingRouteOverlay {
	final ReportMapActivity activity;

	public ReportMapDrivingRouteOverlay(ReportMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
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

/*
 * Walking counterpart of ReportMapDrivingRouteOverlay: it draws walking routes on the given
 * BaiduMap for ReportMapActivity, and its start and terminal marker getters both return null.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

class ReportMapWalkingRouteOverlay  extends WalkingRouteOverlay {
	final ReportMapActivity activity;
	public ReportMapWalkingRouteOverlay(ReportMapActivity activity,BaiduMap baiduMap) {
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

/*
 * Baidu map overlay manager whose overlay list is the fragment's own overlayOptions list. Spans
 * the base class computes therefore cover whatever markers the fragment holds at that moment.
 */
package com.ellavel.qchapp.fragment.newstudents;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Spans the fragment's place markers, for zoomToSpan.
 */
class MarkerOverlayManager extends OverlayManager {
	final ReportMapFragment fragment;

	MarkerOverlayManager(ReportMapFragment fragment, BaiduMap baiduMap) {
		super(baiduMap);
		this.fragment = fragment;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// The same list object is returned every time, so later additions by the fragment are
		// included.
		return fragment.overlayOptions;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Marker clicks are handled by the fragment's own listener.
		return false;
	}
}

/*
 * Marker click handler for MapActivity that takes no action of its own on any marker.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;

class MapMarkerClickListener implements OnMarkerClickListener {
	final MapActivity activity;

	MapMarkerClickListener(MapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// 返回false，事件不在此处消费
		return false;
	}
}

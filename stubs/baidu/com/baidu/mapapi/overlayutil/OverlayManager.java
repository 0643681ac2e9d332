// Stand-in for the Baidu map SDK's overlay helper OverlayManager: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The markers this overlay puts on the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public void addToMap() {
		for (OverlayOptions options : getOverlayOptions()) {
			baiduMap.addOverlay(options);
		}
	}

	/** Centres the map on the middle of the span of the overlay's positions. */
	public void zoomToSpan() {
		List<OverlayOptions> list = getOverlayOptions();
		if (list.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (OverlayOptions options : list) {
			LatLng p = ((MarkerOptions) options).getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
	}
}

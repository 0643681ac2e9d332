// Stand-in for the Baidu map SDK's overlay helper OverlayManager: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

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

	/** Centres and zooms the map so that the overlay's positions all show. */
	public void zoomToSpan() {
		List<OverlayOptions> list = getOverlayOptions();
		if (list.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (OverlayOptions options : list) {
			bounds.include(((MarkerOptions) options).getPosition());
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
	}
}

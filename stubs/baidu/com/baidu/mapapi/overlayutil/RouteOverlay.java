// Stand-in for the common part of the Baidu map SDK's route overlay helpers: own code written from the app's calls,
// not the maker's.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/** Marks the start and the end of a route line with the icons of getStartMarker/getTerminalMarker. */
abstract class RouteOverlay extends OverlayManager {
	RouteLine<?> line;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** Icon of the start; null for the map's default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Only the two end markers result here; the SDK's route overlays also add a polyline along
		// the route.
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (line != null) {
			list.add(new MarkerOptions().position(line.getStarting()).icon(getStartMarker()).zIndex(10));
			list.add(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker()).zIndex(10));
		}
		return list;
	}

	/** Route markers carry no action. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}

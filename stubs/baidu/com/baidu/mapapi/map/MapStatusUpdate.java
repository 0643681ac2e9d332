// Stand-in for the Baidu map SDK class MapStatusUpdate: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A move of the map centre; with bounds, also the zoom that fits them into the view. */
public class MapStatusUpdate {
	final LatLng target;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}
}

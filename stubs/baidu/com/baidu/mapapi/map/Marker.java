// Stand-in for the Baidu map SDK class Marker: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map, made by BaiduMap.addOverlay from its MarkerOptions. */
public class Marker {
	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public Bundle getExtraInfo() {
		return options.extraInfo;
	}

	public LatLng getPosition() {
		return options.position;
	}
}

// Stand-in for the Baidu map SDK class InfoWindow: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;
	final LatLng position;
	/** Pixels added to the y of the position's screen point (negative: higher up). */
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}

// Stand-in for the Baidu map SDK class UiSettings: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.map;

public class UiSettings {
	boolean rotateGesturesEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}

// Stand-in for the Baidu map SDK class VehicleInfo: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.core;

/** The vehicle of a transit step. */
public class VehicleInfo {
	private final String title;
	private final int passStationNum;

	public VehicleInfo(String title, int passStationNum) {
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}

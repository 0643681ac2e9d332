// Stand-in for the Baidu navigation SDK class BNRoutePlanNode: own code written from the app's calls, not the maker's.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
	final double longitude;
	final double latitude;
	final String name;
	private final String description;
	private final CoordinateType coordinateType;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
		this.coordinateType = coordinateType;
	}

	public enum CoordinateType {
		GCJ02
	}
}

// Stand-in for the Baidu location SDK class BDLocation: own code written from the app's calls, not the maker's.
package com.baidu.location;

public class BDLocation {
	/** Double.MIN_VALUE (prints "4.9E-324") while there is no fix. */
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	/** Accuracy in metres. */
	float radius;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Only this package sets radius; the SDK also has setRadius.
	 */
	public float getRadius() {
		return radius;
	}
}

// Stand-in for the Baidu location SDK class LocationClientOption: own code written from the app's calls, not the maker's.
package com.baidu.location;

public class LocationClientOption {
	LocationMode locationMode;
	boolean openGps;
	String coorType;
	/** Milliseconds between fixes; under 1000 gives a single fix per start. */
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/**
	 * Only Hight_Accuracy exists here; the SDK also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}
}

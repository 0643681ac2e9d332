/*
 * Callback that receives the new angle from OrientationDetector.
 */
package com.ellavel.libary.util;

public interface OrientationListener {
	public void onAngleChanged(float angle);
}

/*
 * Overwrites RoomMapActivity.direction with each reported angle; only the latest value is kept.
 */
package com.ellavel.qchapp.activity;

import com.ellavel.libary.util.OrientationListener;

class RoomMapOrientationListener implements OrientationListener {
	final RoomMapActivity activity;

	RoomMapOrientationListener(RoomMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAngleChanged(float angle) {
		activity.direction = angle;
	}
}

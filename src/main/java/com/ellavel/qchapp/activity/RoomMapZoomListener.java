package com.ellavel.qchapp.activity;

import com.ellavel.libary.util.OrientationListener;

class RoomMapZoomListener implements OrientationListener {
	final RoomMapActivity activity;

	RoomMapZoomListener(RoomMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAngleChanged(float angle) {
		activity.direction = angle;
	}
}

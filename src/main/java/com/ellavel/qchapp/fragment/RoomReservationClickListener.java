/*
 * Hands a tap on the loading layout to the fragment's openRoomMap. This listener keeps no state.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 加载失败或无数据时，点击加载页打开教学楼地图
 */
class RoomReservationClickListener implements View.OnClickListener {
	final RoomReservationFragment fragment;

	RoomReservationClickListener(RoomReservationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRoomMap();
	}
}

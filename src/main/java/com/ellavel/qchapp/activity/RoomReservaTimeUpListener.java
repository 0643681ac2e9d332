/*
 * Confirms the reservation-success dialog from handler code 4. It refreshes the seat grid, sets
 * hasSeat and shows the sign_in button. It then arms alarm slot 1 for orderMinutes, closes the
 * dialog and clears zxs_qd_qt, so a new reservation starts out not signed in.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

class RoomReservaTimeUpListener implements View.OnClickListener {
	final RoomReservaHandler handler;

	RoomReservaTimeUpListener(RoomReservaHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.seatAdapter.setRooms(handler.activity.seats);
		handler.activity.hasSeat = true;
		handler.activity.reservaButton.setVisibility(View.VISIBLE);
		handler.activity.reservaButton.setBackgroundResource(R.drawable.sign_in);
		handler.activity.scheduleAlarm(true, handler.activity.orderMinutes, "你预约教室时间到了", 1);
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		SharedPrefs.putBoolean("zxs_qd_qt", false);
	}
}

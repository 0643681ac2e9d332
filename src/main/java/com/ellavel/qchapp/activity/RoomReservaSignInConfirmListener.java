/*
 * Confirms a successful sign-in. It closes the dialog, records zxs_qd_qt as true, switches the
 * button to sign_out, marks the chosen seat with state "3", and swaps the reservation alarm for a
 * use-time alarm.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

class RoomReservaSignInConfirmListener implements View.OnClickListener {
	final RoomReservaHandler handler;

	RoomReservaSignInConfirmListener(RoomReservaHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		SharedPrefs.putBoolean("zxs_qd_qt", true);
		handler.activity.reservaButton.setVisibility(View.VISIBLE);
		handler.activity.reservaButton.setBackgroundResource(R.drawable.sign_out);
		// Every seat whose id equals checkedSeatId is updated and the adapter refreshed; if none
		// matches, the grid stays as it is.
		for (int i = 0; i < handler.activity.seats.size(); i++) {
			if (handler.activity.seats.get(i).getId().equals(handler.activity.checkedSeatId)) {
				handler.activity.seats.get(i).setState("3");
				handler.activity.seatAdapter.setRooms(handler.activity.seats);
			}
		}
		// Slot 1 is cleared first, the slot RoomReservaTimeUpListener arms with orderMinutes; slot
		// 2 is then armed with useMinutes.
		handler.activity.scheduleAlarm(false, 0, "", 1);
		handler.activity.scheduleAlarm(true, handler.activity.useMinutes, "座位使用时间到了", 2);
	}
}

/*
 * On a click, closes the shared CommonUtils dialog if it is showing, then starts a reservation for
 * the seat at this listener's list position.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class RoomSeatClickListener implements View.OnClickListener {
	final RoomReservaActivity activity;
	private final int position;

	RoomSeatClickListener(RoomReservaActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing())
			CommonUtils.dialog.cancel();
		// The seat id is read from activity.seats when the click happens, so the list must still
		// hold more than position entries.
		activity.reserveSeat(activity.seats.get(position).getId(), position);
	}
}

package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.util.CommonUtils;

class RoomSeatClickListener implements View.OnClickListener {
	final RoomReservaActivity activity;
	private final int position;

	RoomSeatClickListener(RoomReservaActivity roomreservaactivity, int i) {
		activity = roomreservaactivity;
		position = i;
	}

	@Override
	public void onClick(View view) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing())
			CommonUtils.dialog.cancel();
		activity.reserveSeat(((RoomCont) activity.seats.get(position)).getId(), position);
	}
}

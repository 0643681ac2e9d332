/*
 * Handles confirming the sign-out dialog that RoomReservaHandler shows for code 7. It closes the
 * dialog and clears zxs_qd_qt, the flag that makes the handler choose sign_out. It calls
 * scheduleAlarm with false on slot 2, the slot the sign-in listener arms, then leaves the screen.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

class RoomReservaExitListener implements View.OnClickListener {
	final RoomReservaHandler handler;

	RoomReservaExitListener(RoomReservaHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		SharedPrefs.putBoolean("zxs_qd_qt", false);
		handler.activity.scheduleAlarm(false, 0, "", 2);
		handler.activity.finish();
		AppUtil.slideRightIn(handler.activity);
	}
}

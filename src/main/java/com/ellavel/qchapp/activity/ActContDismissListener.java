/*
 * Posts to the "studycheck" action with the room id, check state and stored user id, on a worker
 * thread, then reports to RoomReservaActivity through its handler. On success the returned list
 * value becomes checkedSeatId. On failure, errorMessage gets the server's msg or a text built from
 * action. The message code depends on whether action equals the fixed literal: 6 or 5 when it
 * does, 7 or 11 otherwise.
 */
package com.ellavel.qchapp.activity;

import android.widget.PopupWindow;

import com.ellavel.qchapp.whgsxy.R;

class ActContDismissListener implements PopupWindow.OnDismissListener {
	final ActContActivity activity;

	ActContDismissListener(ActContActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.screenImage.setImageResource(R.drawable.screen_down);
		activity.screenOpen = false;
	}
}

/*
 * Runs whenever the screen popup closes, however it was dismissed. It resets the icon to
 * screen_down and clears screenPopupShowing so the flag matches the closed popup.
 */
package com.ellavel.qchapp.activity;

import android.widget.PopupWindow;

import com.ellavel.qchapp.whgsxy.R;

class MainScreenDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;

	MainScreenDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.screenIcon.setImageResource(R.drawable.screen_down);
		activity.screenPopupShowing = false;
	}
}

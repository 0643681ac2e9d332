/*
 * When the PickBedFragment popup closes, resets the fragment's selectedArrow image to the
 * left_down drawable.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.widget.PopupWindow;

import com.ellavel.qchapp.whgsxy.R;

class PickBedDismissListener implements PopupWindow.OnDismissListener {
	final PickBedFragment fragment;

	PickBedDismissListener(final PickBedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.selectedArrow.setImageResource(R.drawable.left_down);
	}
}

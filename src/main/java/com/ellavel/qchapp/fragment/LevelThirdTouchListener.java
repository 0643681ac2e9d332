/*
 * Returns true for every touch, so the view it is set on consumes each event and none reaches the
 * views behind it.
 */
package com.ellavel.qchapp.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the open overlay from reaching the pager below it.
 */
class LevelThirdTouchListener implements View.OnTouchListener {
	final LevelThirdFragment fragment;

	LevelThirdTouchListener(LevelThirdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

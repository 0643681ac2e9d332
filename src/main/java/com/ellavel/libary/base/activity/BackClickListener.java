/*
 * Click listener for the title bar back button that forwards each click to the activity's back_To
 * handling.
 */
package com.ellavel.libary.base.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.back_To(view);
	}
}

/*
 * Cancels the shared CommonUtils dialog if one is showing. With no dialog, or a hidden one, the
 * click does nothing.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class SignInConfirmListener implements View.OnClickListener {
	final CurriculaDetailsActivty activity;

	SignInConfirmListener(CurriculaDetailsActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
	}
}

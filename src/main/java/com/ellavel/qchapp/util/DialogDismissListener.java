/*
 * Closes whatever CommonUtils.dialog holds at click time, which is the most recently shown dialog.
 */
package com.ellavel.qchapp.util;

import android.view.View;

/**
 * Closes CommonUtils.dialog (the default for a button given no listener).
 */
class DialogDismissListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		CommonUtils.dismissDialog();
	}
}

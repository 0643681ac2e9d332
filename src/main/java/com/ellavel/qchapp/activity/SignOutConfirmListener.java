/*
 * Cancels the shared CommonUtils dialog if it is showing, then shows the activity's gradePopup
 * centred on the window's decor view, so gradePopup must already exist.
 */
package com.ellavel.qchapp.activity;

import android.view.Gravity;
import android.view.View;

import com.ellavel.qchapp.util.CommonUtils;

class SignOutConfirmListener implements View.OnClickListener {
	final CurriculaDetailsActivty activity;

	SignOutConfirmListener(CurriculaDetailsActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		// 签退后为课程评分
		activity.gradePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}

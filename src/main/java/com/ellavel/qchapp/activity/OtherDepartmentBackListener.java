/*
 * Forwards a click to OtherDepartmentActivty.back_To, passing the clicked view along unchanged.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class OtherDepartmentBackListener implements View.OnClickListener {
	final OtherDepartmentActivty activity;

	OtherDepartmentBackListener(OtherDepartmentActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back_To(v);
	}
}

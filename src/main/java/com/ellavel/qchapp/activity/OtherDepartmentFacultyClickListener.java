/*
 * Reloads the faculty list with the "getfaculty" request, then removes the loading layout's click
 * listener so further taps on it do nothing.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class OtherDepartmentFacultyClickListener implements View.OnClickListener {
	final OtherDepartmentActivty activity;

	OtherDepartmentFacultyClickListener(OtherDepartmentActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData("getfaculty");
		activity.loadingLayout.setOnClickListener(null);
	}
}

/*
 * Holds a label TextView for a view, along with its owning OtherDepartmentActivty.
 */
package com.ellavel.qchapp.activity;

import android.widget.TextView;

public class OtherDepartmentViewHolder {
	final OtherDepartmentActivty activity;
	TextView label;

	public OtherDepartmentViewHolder(OtherDepartmentActivty activity) {
		this.activity = activity;
	}
}

/*
 * Cancels the dialog held in CommonUtils.dialog when a MapActivity control is clicked; a null or
 * already hidden dialog is left alone.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class MapCloseDialogListener implements OnClickListener {
final MapActivity activity;

MapCloseDialogListener(MapActivity activity) {
	super();
	this.activity = activity;
}
@Override
public void onClick(View v) {
	if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
		CommonUtils.dialog.cancel();
	}
}
}

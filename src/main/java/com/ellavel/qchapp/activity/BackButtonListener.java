/*
 * Passes a click on the back button to the activity's back_To, along with the clicked view.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final CorporationDetailActivity activity;

	BackButtonListener(CorporationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back_To(v);
	}
}

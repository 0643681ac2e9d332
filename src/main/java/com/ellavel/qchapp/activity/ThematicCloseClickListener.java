/*
 * On a click, finishes ThematicContActivity and then calls AppUtil.slideRightIn with it.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;

class ThematicCloseClickListener implements View.OnClickListener {
	final ThematicContActivity activity;

	ThematicCloseClickListener(ThematicContActivity thematiccontactivity) {
		activity = thematiccontactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		AppUtil.slideRightIn(activity);
	}
}

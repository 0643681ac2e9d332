/*
 * Opens the work's video in an outside app when its work field holds a web address.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ThematicVideoClickListener implements View.OnClickListener {
	final ThematicContActivity activity;

	ThematicVideoClickListener(ThematicContActivity thematiccontactivity) {
		activity = thematiccontactivity;
	}

	@Override
	public void onClick(View view) {
		// Only a non-null value containing "http" anywhere is used; otherwise the click does
		// nothing. startActivity throws ActivityNotFoundException if no app handles the video
		// type.
		if (activity.actCont.getWork() != null
				&& activity.actCont.getWork().contains("http")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse(activity.actCont.getWork()), "video/mp4");
			activity.startActivity(intent);
		}
	}
}

/*
 * Starts a vote upload only when actCont's isvote is "0", so clicks on a work already voted for do
 * nothing.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class ThematicVoteClickListener implements View.OnClickListener {
	final ThematicContActivity activity;

	ThematicVoteClickListener(ThematicContActivity thematiccontactivity) {
		activity = thematiccontactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.actCont.getIsvote().equals("0"))
			activity.uploadVote();
	}
}

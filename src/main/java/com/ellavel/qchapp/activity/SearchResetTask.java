/*
 * Starts a search over from page one. It replaces all three result lists with empty ones and then
 * loads again with the current action and argument. New lists are needed because SearchLoadTask
 * appends to them.
 */
package com.ellavel.qchapp.activity;

import java.util.ArrayList;

class SearchResetTask implements Runnable {
	final SearchElseActivity activity;

	SearchResetTask(SearchElseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 1;
		activity.thematicList = new ArrayList<>();
		activity.actList = new ArrayList<>();
		activity.noticeList = new ArrayList<>();
		activity.loadData(activity.searchAction, activity.searchArg, false);
	}
}

/*
 * Moves to the next search page by raising activity.page by one, then loads again with the current
 * action and argument, without clearing the result lists.
 */
package com.ellavel.qchapp.activity;

class SearchNextPageTask implements Runnable {
	final SearchElseActivity activity;

	SearchNextPageTask(SearchElseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 1 + activity.page;
		activity.loadData(activity.searchAction, activity.searchArg, false);
	}
}

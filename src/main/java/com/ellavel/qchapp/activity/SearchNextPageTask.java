package com.ellavel.qchapp.activity;

class SearchNextPageTask implements Runnable {
	final SearchElseActivity activity;

	SearchNextPageTask(SearchElseActivity searchelseactivity) {
		activity = searchelseactivity;
	}

	@Override
	public void run() {
		SearchElseActivity searchelseactivity = activity;
		searchelseactivity.page = 1 + searchelseactivity.page;
		activity.loadData(activity.searchAction, activity.searchArg, false);
	}
}

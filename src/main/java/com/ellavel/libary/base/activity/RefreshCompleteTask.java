/*
 * Posted from parseMessage to stop the XListView's refresh and load-more indicators; xListView
 * must be non-null.
 */
package com.ellavel.libary.base.activity;

class RefreshCompleteTask implements Runnable {

	RefreshCompleteTask(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.xListView.stopRefresh();
		activity.xListView.stopLoadMore();
	}

	final BaseListActivity activity;
}

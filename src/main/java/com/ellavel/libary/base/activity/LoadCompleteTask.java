/*
 * Runnable, posted to the handler, that stops the XListView's refresh and load-more indicators.
 */
package com.ellavel.libary.base.activity;

class LoadCompleteTask implements Runnable {
	LoadCompleteTask(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.xListView.stopRefresh();
		this.activity.xListView.stopLoadMore();
	}

	final BaseListActivity activity;
}

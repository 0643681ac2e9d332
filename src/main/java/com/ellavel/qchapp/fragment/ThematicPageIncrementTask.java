/*
 * Advances pageIndex and loads, so ThematicLoadTask fetches the next page and appends it.
 */
package com.ellavel.qchapp.fragment;

class ThematicPageIncrementTask implements Runnable {
	final ThematicFragment fragment;

	ThematicPageIncrementTask(ThematicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pageIndex += 1;
		fragment.loadData();
	}
}

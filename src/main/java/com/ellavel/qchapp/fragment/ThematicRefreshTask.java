/*
 * Starts a fresh load of the activity list from its first page, so ThematicHandler then gets code
 * 1 and binds a new adapter.
 */
package com.ellavel.qchapp.fragment;

import java.util.ArrayList;

class ThematicRefreshTask implements Runnable {

	final ThematicFragment fragment;

	ThematicRefreshTask(ThematicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Restart from the first page with an empty list, so the reload replaces the old items
		// instead of appending to them.
		fragment.pageIndex = 1;
		fragment.itemList = new ArrayList<>();
		fragment.loadData();
	}
	
}

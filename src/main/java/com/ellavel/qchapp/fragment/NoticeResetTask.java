/*
 * Resets to page 1 with a new, empty entries list before loading, so the reload replaces the
 * notices instead of appending to them.
 */
package com.ellavel.qchapp.fragment;

import com.ellavel.qchapp.entity.NoticeCont;

import java.util.ArrayList;

class NoticeResetTask implements Runnable {
	final NoticeFragment fragment;

	NoticeResetTask(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.page = 1;
		fragment.entries = new ArrayList<NoticeCont>();
		fragment.loadData();
	}
}

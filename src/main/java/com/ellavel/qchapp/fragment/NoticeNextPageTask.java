/*
 * Moves to the next page before loading, so NoticeLoadTask requests that page and appends it to
 * entries.
 */
package com.ellavel.qchapp.fragment;

class NoticeNextPageTask implements Runnable {
	final NoticeFragment fragment;

	NoticeNextPageTask(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.page += 1;
		fragment.loadData();
	}
}

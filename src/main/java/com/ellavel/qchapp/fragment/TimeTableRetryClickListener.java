/*
 * Retry handler for the timetable's loading view. A tap requests "courses" again and then detaches
 * itself, so further taps start no extra requests until a listener is set again.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

/**
 * 点击加载页重新请求课表
 */
class TimeTableRetryClickListener implements View.OnClickListener {
	final TimeTableFragment fragment;

	TimeTableRetryClickListener(TimeTableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData("courses");
		// Cleared after the request starts, so a second tap during loading does nothing.
		fragment.loadingLayout.setOnClickListener(null);
	}
}

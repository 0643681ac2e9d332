/*
 * Navigation SDK init listener whose only work is in onAuthResult, which writes a key check
 * message into the fragment's destinationName: a success text for status 0, otherwise a failure
 * text followed by msg.
 */
package com.ellavel.qchapp.fragment.newstudents;

import com.baidu.navisdk.adapter.BaiduNaviManager;

class NaviInitCallback implements BaiduNaviManager.NaviInitListener {
	final ReportMapFragment fragment;

	NaviInitCallback(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void initSuccess() {

	}

	@Override
	public void initStart() {
	}

	@Override
	public void initFailed() {

	}

	@Override
	public void onAuthResult(int status, String msg) {
		if (0 == status) {
			fragment.destinationName = "key校验成功!";
		} else {
			fragment.destinationName = "key校验失败, " + msg;
		}
	}
}

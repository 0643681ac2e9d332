/*
 * Receives route planning results from the navigation SDK for a ReportMapFragment: a ready route
 * opens the guide activity, and a failed plan sets the fragment's routing flag back to false.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ellavel.qchapp.activity.navi.BNDemoGuideActivity;

/**
 * 说明：路径规划的各种回调
 */
public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
	final ReportMapFragment fragment;

	public RoutePlanCallback(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onJumpToNavigator() {
		// The fragment starts the activity, so it must still be attached when the SDK calls back.
		Intent intent = new Intent(fragment.getActivity(), BNDemoGuideActivity.class);
		fragment.startActivity(intent);
	}

	@Override
	public void onRoutePlanFailed() {
		fragment.routing = false;
	}

}

/*
 * Receives Baidu navigation route-plan callbacks for ReportMapActivity. When planning is ready it
 * starts BNDemoGuideActivity from that activity; when planning fails it only sets the activity's
 * naviBusy flag to false, leaving it untouched on success.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;

import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.ellavel.qchapp.activity.navi.BNDemoGuideActivity;

/**
 * 导航算路回调
 * 
 */
public class ReportMapNaviRoutePlanListener implements RoutePlanListener {
	final ReportMapActivity activity;

	public ReportMapNaviRoutePlanListener(ReportMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJumpToNavigator() {
		Intent intent = new Intent(activity, BNDemoGuideActivity.class);
		activity.startActivity(intent); // 启动导航Activity
	}

	@Override
	public void onRoutePlanFailed() {
		activity.naviBusy = false;
	}
}

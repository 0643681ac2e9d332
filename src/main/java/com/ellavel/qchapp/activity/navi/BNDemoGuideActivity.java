/*
 * Hosts the guide view that the Baidu navigation SDK creates, inside the navi_guide container of
 * this activity's layout.
 */
package com.ellavel.qchapp.activity.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.ellavel.qchapp.whgsxy.R;

/**
 * 导航界面: started with a bare Intent once BaiduNaviManager has planned the route, which the SDK's guide view shows.
 */
public class BNDemoGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_guide);
		// 导航视图由导航SDK按规划好的路线给出
		((ViewGroup) findViewById(R.id.navi_guide)).addView(BNRouteGuideManager.getInstance().onCreate(this, null));
	}

	/** 关闭导航 (android:onClick of the close button) */
	public void close(View v) {
		finish();
	}
}

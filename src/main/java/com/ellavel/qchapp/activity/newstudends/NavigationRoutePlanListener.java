/*
 * Route-plan callback for Baidu navigation started from MapActivity. When the SDK jumps to the
 * navigator, BNDemoGuideActivity is opened; when planning fails, activity.navigating is reset to
 * false.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.ellavel.qchapp.activity.navi.BNDemoGuideActivity;

/**
 * 继承RoutePlanListener
 * 成功发起导航之后会回调相关函数。
 */

public class NavigationRoutePlanListener implements RoutePlanListener
{
    private BNRoutePlanNode routePlanNode = null;
    final MapActivity activity;

    public NavigationRoutePlanListener(MapActivity activity,BNRoutePlanNode routePlanNode)
    {
        this.activity = activity;
        this.routePlanNode = routePlanNode;
    }

    @Override
    public void onJumpToNavigator()
    {
        // The guide screen is started from the MapActivity context with no extras attached to the
        // intent.
        Intent intent = new Intent(activity, BNDemoGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRoutePlanFailed()
    {
        activity.navigating = false;
    }

}

/*
 * Receives Baidu navigation SDK initialisation callbacks for MapActivity. Only the key
 * authentication result is acted on: it is written into activity.extraText as a success text, or
 * as a failure text carrying the SDK's message.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;

class MapNaviInitListener implements NaviInitListener
{
    final MapActivity activity;

    MapNaviInitListener(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAuthResult(int status, String msg)
    {
        if (0 == status)
        {
            activity.extraText = "key校验成功!";
        }
        else
        {
            activity.extraText = "key校验失败, " + msg;
        }
    }

    @Override
    public void initSuccess()
    {
    }

    @Override
    public void initStart()
    {

    }

    @Override
    public void initFailed()
    {

    }
}

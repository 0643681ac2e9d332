/*
 * Handles Baidu navigation SDK initialisation callbacks for ReportMapActivity. The key
 * authentication outcome is stored in activity.reportTag as a success text, or as a failure text
 * with the SDK message appended.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;

class ReportNaviInitListener implements NaviInitListener
{
    final ReportMapActivity activity;

    ReportNaviInitListener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAuthResult(int status, String msg)
    {
        // Zero is the only status treated as a successful key check.
        if (0 == status)
        {
            activity.reportTag = "key校验成功!";
        }
        else
        {
            activity.reportTag = "key校验失败, " + msg;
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

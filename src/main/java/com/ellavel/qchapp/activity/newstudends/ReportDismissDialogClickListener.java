/*
 * Click handler for ReportMapActivity screens that cancels the shared static CommonUtils.dialog.
 * It does nothing if that dialog is null or not showing.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportDismissDialogClickListener implements OnClickListener
{
    final ReportMapActivity activity;

    ReportDismissDialogClickListener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        if (null != CommonUtils.dialog && CommonUtils.dialog.isShowing())
        {
            CommonUtils.dialog.cancel();
        }
    }
}

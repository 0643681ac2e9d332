/*
 * Click handler that cancels the shared static CommonUtils.dialog. It does nothing when that
 * dialog is null or already hidden, and the stored MapActivity reference is never read.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class DismissDialogClickListener implements OnClickListener
{
    final MapActivity activity;

    DismissDialogClickListener(MapActivity activity)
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

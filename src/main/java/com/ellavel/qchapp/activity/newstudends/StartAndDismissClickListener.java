package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

/**
 * Restarts activity.locationClient, then cancels the shared CommonUtils dialog if one is showing.
 */
class StartAndDismissClickListener implements OnClickListener
{
    final MapActivity activity;

    StartAndDismissClickListener(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View whatever)
    {

        // Location is restarted even when no dialog is open.
        activity.locationClient.start();
        if (null != CommonUtils.dialog && CommonUtils.dialog.isShowing())
        {
            CommonUtils.dialog.cancel();
        }
    }
}

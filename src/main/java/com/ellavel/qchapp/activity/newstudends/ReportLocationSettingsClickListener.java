/*
 * Sends the user from ReportMapActivity to the system location-source settings screen, then
 * cancels the shared CommonUtils dialog if it exists and is showing.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportLocationSettingsClickListener implements OnClickListener
{
    final ReportMapActivity activity;

    ReportLocationSettingsClickListener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View whatever)
    {

        // The settings screen is launched first; the dialog is closed afterwards whether or not
        // the user enables location there.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);

        if (null != CommonUtils.dialog && CommonUtils.dialog.isShowing())
        {
            CommonUtils.dialog.cancel();
        }
    }
}

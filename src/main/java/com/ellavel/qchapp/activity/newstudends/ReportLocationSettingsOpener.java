/*
 * On click, launches the system location-source settings screen from ReportMapActivity. It then
 * closes the shared CommonUtils dialog when one is non-null and showing.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ReportLocationSettingsOpener implements OnClickListener
{
    final ReportMapActivity activity;

    ReportLocationSettingsOpener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View whatever)
    {

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);

        // Checking for null first avoids calling isShowing on an absent dialog.
        if (null != CommonUtils.dialog && CommonUtils.dialog.isShowing())
        {
            CommonUtils.dialog.cancel();
        }
    }
}

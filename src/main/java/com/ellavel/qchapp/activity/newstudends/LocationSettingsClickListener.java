/*
 * Sends the user from MapActivity to the system location-source settings screen, then cancels the
 * shared CommonUtils dialog if it exists and is showing.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class LocationSettingsClickListener implements OnClickListener
{
    final MapActivity activity;

    LocationSettingsClickListener(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View whatever)
    {

        // The settings intent is started before the dialog check, so the dialog closes no matter
        // what the user does in settings.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);

        if (null != CommonUtils.dialog && CommonUtils.dialog.isShowing())
        {
            CommonUtils.dialog.cancel();
        }
    }
}

/*
 * Handles clicks inside the ReportMapActivity map's info window. The drive button asks the
 * activity to plan route mode 1 and the walk button mode 2, then the window is hidden.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.whgsxy.R;

class InfoWindowClickListener implements OnClickListener
{
    final ReportMapActivity activity;

    InfoWindowClickListener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.item_infowindow_drive:
                activity.planRoute(1);
                break;
            case R.id.item_infowindow_walk:
                activity.planRoute(2);
                break;
        }
        // Runs after the switch for every clicked id, including ids matching neither case.
        activity.baiduMap.hideInfoWindow();
    }
}

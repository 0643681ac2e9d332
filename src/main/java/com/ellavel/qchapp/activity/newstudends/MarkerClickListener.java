/*
 * Reacts to a marker tap on the ReportMapActivity map. It reads the parcelable stored under "data"
 * in the marker's extra bundle and records it, with the marker position, as the selected
 * destination. It then pans the map there and shows an info window with the title, the
 * straight-line distance from currentLatLng and the address.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ellavel.qchapp.whgsxy.R;

class MarkerClickListener implements OnMarkerClickListener
{
    final ReportMapActivity activity;

    MarkerClickListener(ReportMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Bundle bundle = marker.getExtraInfo();
        // A marker with no extra bundle, or a bundle lacking the "data" key, changes nothing and
        // makes the method return true.
        if (null != bundle && bundle.containsKey("data"))
        {
            activity.selectedEntity = bundle.getParcelable("data");
            activity.destLatLng = marker.getPosition();
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(activity.destLatLng);
            activity.baiduMap.animateMapStatus(update);
            // The cast drops the fractional part, so a distance of 152.8 becomes 152 before
            // formatDistance sees it.
            int distance = (int) DistanceUtil.getDistance(activity.currentLatLng, activity.destLatLng);

            // The info view is inflated only on the first tap and reused afterwards. That is why
            // its texts and button listeners are set again on every call.
            if (null == activity.infoView)
            {
                activity.infoView = LayoutInflater.from(activity).inflate(R.layout.item_infowindow, null);
            }
            TextView titleTextView = (TextView) activity.infoView.findViewById(R.id.item_infowindow_title);
            TextView distanceTextView = (TextView) activity.infoView.findViewById(R.id.item_infowindow_distance);
            TextView driveTextView = (TextView) activity.infoView.findViewById(R.id.item_infowindow_drive);
            TextView walkTextView = (TextView) activity.infoView.findViewById(R.id.item_infowindow_walk);

            titleTextView.setText(activity.selectedEntity.title);
            // Distance and address share one line, split by a box-drawing bar with two spaces on
            // each side.
            distanceTextView.setText(activity.formatDistance(distance) + "  │  " + activity.selectedEntity.address);
            driveTextView.setOnClickListener(activity.clickListener);
            walkTextView.setOnClickListener(activity.clickListener);
            // The third argument is InfoWindow's vertical offset from destLatLng; the window is
            // kept in activity.infoWindow.
            activity.infoWindow = new InfoWindow(activity.infoView, activity.destLatLng, -50);
            activity.baiduMap.showInfoWindow(activity.infoWindow);

            // A handled marker returns false to the map's click dispatch, while skipped markers
            // return true.
            return false;
        }
        return true;
    }
}

/*
 * Opens MapActivity at a building's stored location when its grid header is clicked.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.StudyMapRoomEntity;

class BuildingClickListener implements View.OnClickListener {
    final RoomGridAdapter adapter;
    private final StudyMapRoomEntity entity;

    BuildingClickListener(RoomGridAdapter adapter, StudyMapRoomEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        String blocation = entity.blocation;
        String btitle = entity.btitle;
        // blocation must hold exactly two comma-separated numbers. Any other count does nothing,
        // and a non-number throws NumberFormatException.
        String[] loc = blocation.split(",");
        if (loc != null && loc.length == 2) {
            double lat = Double.parseDouble(loc[0]);
            double lng = Double.parseDouble(loc[1]);
            String sloc = blocation;
            // The smaller value goes first: "114.3,30.5" gives lat 114.3 > lng 30.5 and sends
            // "30.5,114.3". An already ordered pair is sent unchanged.
            if(lat>lng){
                sloc = lng+","+lat;
            }
            DataEntity data = new DataEntity();
            data.latlng = sloc;
            data.title = btitle;
            Intent i = new Intent(adapter.context, MapActivity.class);
            i.putExtra("latlng", data);
            i.putExtra("searchType",1);
            adapter.context.startActivity(i);
            // The adapter's context must be an Activity for this cast.
            AppUtil.slideLeftIn((Activity) adapter.context);
        }
    }
}

/*
 * Draws a walking route on the given BaiduMap through WalkingRouteOverlay. Both endpoint marker
 * getters return null, so the base class's handling of an absent icon decides the start and end
 * markers.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

class MapWalkingOverlay extends WalkingRouteOverlay
{
    final MapActivity activity;

    public MapWalkingOverlay(MapActivity activity,BaiduMap baiduMap)
    {
        super(baiduMap);
        this.activity = activity;
    }

    @Override
    public BitmapDescriptor getStartMarker()
    {
        return null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker()
    {
        return null;
    }
}

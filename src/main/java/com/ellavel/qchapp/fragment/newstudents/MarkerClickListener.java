/*
 * Reacts to taps on Baidu map markers that carry a parcelable under "data": it stores the
 * selection and marker position on the fragment, centres the map there and shows an info window
 * with title, distance and description. The window's drive and walk buttons go to the fragment's
 * infoWindowClickListener. Markers without that extra are not handled; the method returns true for
 * them and false for handled ones.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ellavel.qchapp.whgsxy.R;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final ReportMapFragment fragment;

	MarkerClickListener(final ReportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean flag = false;
		Bundle bundle = marker.getExtraInfo();
		if (bundle != null && bundle.containsKey("data")) {
			fragment.selectedEntity = bundle.getParcelable("data");
			fragment.destination = marker.getPosition();
			// 更新mapstatus
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(fragment.destination);
			fragment.baiduMap.animateMapStatus(update);
			// 获取目标点与当前点的距离
			int distance = (int) DistanceUtil.getDistance(fragment.currentLatLng, fragment.destination);
			// The info view is inflated once and kept on the fragment; later taps only refresh its
			// texts and listeners.
			if (fragment.infoView == null) {
				fragment.infoView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_infowindow, null);
			}

			TextView title = (TextView) fragment.infoView.findViewById(R.id.item_infowindow_title);
			TextView distanceTv = (TextView) fragment.infoView.findViewById(R.id.item_infowindow_distance);
			TextView drive = (TextView) fragment.infoView.findViewById(R.id.item_infowindow_drive);
			TextView walk = (TextView) fragment.infoView.findViewById(R.id.item_infowindow_walk);

			title.setText(fragment.selectedEntity.title);
			// 距离 │ 描述
			distanceTv.setText(fragment.formatDistance(distance) + "  │  " + fragment.selectedEntity.description);

			drive.setOnClickListener(fragment.infoWindowClickListener);
			walk.setOnClickListener(fragment.infoWindowClickListener);

			// The window is anchored at the destination with a y offset of -50.
			fragment.infoWindow = new InfoWindow(fragment.infoView, fragment.destination, -50);
			fragment.baiduMap.showInfoWindow(fragment.infoWindow);
		} else {
			flag = true;
		}
		return flag;
	}
}

/*
 * Shows the device's position on a Baidu map inside a list fragment. onCreateView starts a
 * LocationClient, which reports to onReceiveLocation every scanSpan milliseconds. A fix is drawn
 * only after a subclass has set mapView and called enableMyLocation to fill baiduMap; fixes that
 * arrive before that are dropped. The first fix that is drawn also moves the map to that spot.
 * onPause and onStop stop the client, onResume restarts it, and mapView, when set, gets the pause
 * and resume calls.
 */
package com.ellavel.qchapp.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ellavel.qchapp.entity.DataEntity;

/**
 * 地图基类
 */
public abstract class BaseLocationFragment extends
		MyBaseListFragment<DataEntity> implements BDLocationListener {
	/**
	 * Read only inside startLocation, so a change must be made before onCreateView runs to take
	 * effect.
	 */
	protected boolean needAddress = false;
	/**
	 * Interval between fixes in milliseconds, so 20000 is 20 seconds. Like needAddress, it is
	 * applied only when startLocation builds the client.
	 */
	protected int scanSpan = 20000;
	protected boolean firstLocate = true;
	// 地图控件
	protected MapView mapView;
	// 地图对象
	public BaiduMap baiduMap;
	// 当前经纬度
	public LatLng currentLatLng;
	// 定位服务客户端
	public LocationClient locationClient;

	/**
	 * 开始定位
	 */
	protected void startLocation() {
		// A new client is made on each call. The application context keeps the client from holding
		// a reference to the activity.
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// Asks for Baidu's bd09ll latitude and longitude, the system the Baidu map draws in, so
		// fixes can be passed to the map without conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(needAddress);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Must run after mapView is set. Otherwise baiduMap stays null and onReceiveLocation ignores
	 * every fix.
	 */
	protected void enableMyLocation() {
		if (mapView != null) {
			baiduMap = mapView.getMap();
			baiduMap.setMyLocationEnabled(true);
		}
	}

	protected UiSettings uiSettings;

	/**
	 * Looks only at the direct children of mapView and hides the first ZoomControls found. If
	 * there is none, nothing changes.
	 */
	protected void hideZoomControls() {
		if (mapView != null) {
			ZoomControls zoomControl = null;
			int count = mapView.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = mapView.getChildAt(i);
				if (child instanceof ZoomControls) {
					zoomControl = (ZoomControls) child;
					break;
				}
			}
			if (zoomControl != null) {
				zoomControl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the base view is built. The null checks in onReceiveLocation cover any fixes
		// that arrive before the map exists.
		startLocation();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {

		// 退出时销毁定位
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		// 停止定位
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
		super.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location && mapView != null && baiduMap != null) {

			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// 设置定位数据
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, null));
			// The configuration set just above is reset on every fix. NORMAL mode leaves the view
			// where it is, true shows the direction, and a null marker uses the SDK's default
			// icon.
			baiduMap.setMyLocationData(locData);
			
			
			// 第一次定位时，将地图位置移动到当前位置
			if (firstLocate) {
				// Cleared before the map moves, so only the first drawn fix recenters the map.
				// Later fixes move just the marker and leave any user panning alone.
				firstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			}
		}
	}

	@Override
	public void onResume() {
		// mapView resumes before the client restarts. The client exists only if startLocation ran,
		// so the null check also covers fragments that never started location.
		if (mapView != null) {
			mapView.onResume();
		}
		// 重新定位
		if (locationClient != null && !locationClient.isStarted())
			locationClient.start();
		super.onResume();
	}

	@Override
	public void onStop() {
		// The isStarted check makes a second stop after onPause a no-op.
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
		super.onStop();
	}

}

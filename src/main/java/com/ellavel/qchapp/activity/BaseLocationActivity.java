/*
 * Base for map screens that track the device's position with the Baidu location SDK.
 * setContentView starts a LocationClient with GPS, bd09ll coordinates and a scanSpan request
 * interval. Each fix becomes the map's my-location data, and the first fix also animates the map
 * to that point. A subclass must set mapView and call enableMyLocation, or fixes are ignored. The
 * client is stopped in onPause, onStop and onDestroy and restarted in onResume, and the MapView is
 * forwarded pause and resume.
 */
package com.ellavel.qchapp.activity;

import android.view.View;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ellavel.qchapp.application.MyBaseActivity;

/**
 * 百度 地图集成
 */
public abstract class BaseLocationActivity extends MyBaseActivity implements BDLocationListener {

	/**百度地图View */
	protected MapView mapView;

	public LocationClient locationClient;

	/**是否请求地址 */
	protected boolean needAddress = false;

	/**当前位置信息 */
	public LatLng currentLatLng;

	public BaiduMap baiduMap;

	protected UiSettings uiSettings;

	/**
	 * Interval between location requests in milliseconds: 20 * 1000 = 20 seconds. startLocation
	 * reads it, so a subclass must change it before setContentView.
	 */
	protected int scanSpan = 20 * 1000;

	/** 默认第一次定位后移动到当前位置 */
	protected boolean firstFix = true;

	/**
	 * 初始化定位信息
	 */
	protected void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(scanSpan);// 定位请求间隔
		// needAddress is also read only here, so it too must be set before setContentView.
		option.setIsNeedAddress(needAddress);// 是否需要反地理编码
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	/**
	 * Has effect only once mapView is set; while baiduMap stays null, onReceiveLocation drops
	 * every fix.
	 */
	protected void enableMyLocation(){
		if(mapView!=null){
			baiduMap = mapView.getMap();
			baiduMap.setMyLocationEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
		super.onPause();
	}

	/**
	 * 百度接口地址信息回调时，初始化地图信息
	 * 
	 * @see com.baidu.location.BDLocationListener#onReceiveLocation(com.baidu.
	 *      location.BDLocation)
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		if (mapView == null || baiduMap == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
		baiduMap.setMyLocationConfigeration(configuration);
		// 设置定位数据
		baiduMap.setMyLocationData(locData);
		// Only the first fix moves the camera, and later fixes just update the marker; a subclass
		// can set firstFix back to true to recenter.
		if (firstFix) {
			firstFix = false;
			// 定位后，地图移动到当前位置
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			baiduMap.animateMapStatus(status);
		}
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
		super.onStop();
	}

	/**
	 * 隐藏缩放
	 */
	protected void hideZoomControls() {
		// Uses the first direct ZoomControls child of the map view, if it has one.
		if (mapView == null) {
			return;
		}
		int count = mapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}
	}

	/**
	 * Location starts as soon as the layout is set, possibly before the subclass has found
	 * mapView, and fixes that arrive before baiduMap exists are dropped.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		startLocation();
	}
}

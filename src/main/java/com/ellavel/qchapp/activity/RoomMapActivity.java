/*
 * Shows study rooms as alternating person markers on a Baidu map, together with the device's own
 * location and heading. The StudyMapEntity list and pid come from saved state or from the
 * launching Intent, and are written back in onSaveInstanceState. Two marker bitmaps are decoded
 * into a static array shared by all instances. onTrimMemory can recycle that array, so addMarkers
 * checks it before use. The map view and location client follow the activity lifecycle: they are
 * resumed in onResume, stopped in onPause and torn down in onDestroy.
 */
package com.ellavel.qchapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ellavel.libary.util.OrientationDetector;
import com.ellavel.qchapp.entity.StudyMapEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 自习室地图
 * @title RoomMapActivity.java
 */
public class RoomMapActivity extends BaseLocationActivity implements View.OnClickListener{
	OrientationDetector orientationDetector;
	Fragment fragment;
	FrameLayout frameLayout;
	private List<StudyMapEntity> studies;
	private BitmapDescriptor markerIcon = null;
	Bundle markerInfo = null;
	private int pid = -1;
	float direction = 0;
	/**
	 * addMarkers picks an image with i % 2, so this array needs at least two entries.
	 */
	private static int iconIds[] = new int[] {
		R.drawable.person_img1,
		R.drawable.person_img2,
		};
	
	/** 兴趣点图标 */
	private BitmapDescriptor noticeIcon = null;
	
	
	
	/** 地图标记点击事件 */
	BaiduMap.OnMarkerClickListener markerClickListener = new RoomMarkerClickListener(this);
	
	
	/**
	 * 重构整个页面当前状态
	 */
	private void restoreState(Bundle state){
		// A saved Bundle takes priority over the Intent, so a recreated activity keeps its list.
		// When pid is absent, it comes back as 0 in both cases.
		if(state != null) {
			studies = (List<StudyMapEntity>) state.getSerializable("data");
			pid = state.getInt("pid");
		}else {
			studies = (List<StudyMapEntity>) getIntent().getSerializableExtra("data");
			pid = getIntent().getIntExtra("pid", 0);
		}
		// Markers are placed only when a list exists, and addMarkers does nothing while mapView is
		// still null.
		if(studies != null){
			addMarkers();
		}
	}
	
	/** 头像 */
	static Bitmap[] bitmaps; 
	/**
	 * 加载位图
	 */
	private void loadBitmaps(){
		// The bitmaps are static, so they are decoded once and shared by every instance.
		// onTrimMemory recycles them and nulls the array, which makes them load again here. They
		// are decoded apart from the resource cache, whose drawables the recycling must not touch.
		if(bitmaps == null){
			int size = iconIds.length;
			bitmaps = new Bitmap[size];
			for (int i = 0; i < size; i++) {
				bitmaps[i] = BitmapFactory.decodeResource(getResources(), iconIds[i]);
			}
			
		}
	}
	/**
	 * 添加标识
	 */
	private void addMarkers(){
		if(mapView !=null){
			// Reloads when the array is missing or empty, or when its first image was recycled.
			// loadBitmaps itself decodes only when bitmaps is null.
			if(bitmaps == null || bitmaps.length == 0 || bitmaps[0].isRecycled() ){
				loadBitmaps();
			}
			// Every overlay is cleared first, so calling addMarkers again does not stack duplicate
			// markers.
			baiduMap.clear();
			int n = studies.size();
			for (int i = 0; i < n; i++) {
				String location = studies.get(i).location;
				// Rooms without a location are skipped but still advance i, which shifts both the
				// image alternation and the z order.
				if(!TextUtils.isEmpty(location)){
					Bitmap bitmap = Bitmap.createBitmap(bitmaps[i%2]); // 拷贝图片 
					// location is "a,b", and the larger number is taken as longitude. Example:
					// "30.5,114.3" is swapped to give lat 30.5 and lng 114.3, while "114.3,30.5"
					// needs no swap.
					String[] latlon = location.split(",");
					markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
					
					double lng,lat;
					lng = Double.parseDouble(latlon[0]);
					lat = Double.parseDouble(latlon[1]);
					if(!(lng > lat)){
						double tmp = lng;
						lng = lat;
						lat = tmp;
					}
					// Only index 0 centres the map, so the view is not moved when the first room
					// has no location.
					if(i == 0){
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
						baiduMap.animateMapStatus(mapStatusUpdate); // 让第一个 兴趣点居中显示
					}
					LatLng point = new LatLng(lat, lng);
					markerInfo = new Bundle();
					// Each marker carries its room id under "bid" in its extra info, where
					// markerClickListener can read it from the clicked marker.
					markerInfo.putInt("bid", studies.get(i).id);
					// zIndex starts at 1000 and rises with i, so later rooms draw above earlier
					// ones.
					MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).zIndex(i+1000).extraInfo(markerInfo);
					baiduMap.addOverlay(option);
				}
			}
		}
	}

	private void takeSnapshot(){
		 // 截图
		baiduMap.snapshot(new RoomMapSnapshotCallback(this));
	}
	  
	public void btn_Click(View view){
		switch(view.getId()){
		}
	}
	

	
	@Override
	protected void initViews() {
		findViewById(R.id.title_layout_screen).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_layout_title);
		titleView.setText("自习室地图");
		backButton.setOnClickListener(this);
		// enableMyLocation assigns mapView, which addMarkers needs before it will place anything.
		loadBitmaps();
		initHandler();
		enableMyLocation();
		orientationDetector = new OrientationDetector(this);
		orientationDetector.setListener(new RoomMapOrientationListener(this));
		// Started here and stopped first in onDestroy.
		orientationDetector.start();
	}

	@Override
	protected void enableMyLocation() {
		mapView = (MapView) findViewById(R.id.bmapView);
		super.enableMyLocation();
		noticeIcon = BitmapDescriptorFactory.fromResource(R.drawable.notice_read);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		uiSettings = baiduMap.getUiSettings();
		// Rotation gestures are turned off for this map.
		uiSettings.setRotateGesturesEnabled(false);
		hideZoomControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_back:
			back_To(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_map);
		restoreState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		orientationDetector.stop();
		// Location updates stop before the map is destroyed. Nulling mapView afterwards makes any
		// late onReceiveLocation return early.
		if(locationClient.isStarted()){
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
		
	}

	/**
	 * 页面不在前台时，停止位置服务
	 */
	@Override
	protected void onPause() {
		mapView.onPause();  // 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理 
		// Location updates stop while the screen is hidden and restart in onResume.
		if(locationClient.isStarted()){
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null || mapView == null) {
			return;
		}
		// The heading comes from the direction field, not from the fix, and accuracy uses the fix
		// radius.
		MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(bdLocation.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(direction).latitude(bdLocation.getLatitude())
				.longitude(bdLocation.getLongitude()).build();
		// 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参数：1) 定位图层显示方式 2)
		// 是否允许显示方向信息 3) 用户自定义定位图标
		baiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
						true, null));
		baiduMap.setMyLocationData(locationData);
		if (firstFix) {
			firstFix = false;
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if(locationClient!=null && !locationClient.isStarted()){
			locationClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        if(studies != null){
        	outState.putSerializable("data",(Serializable) studies);
        }
        // pid is saved only when positive. restoreState reads it with getInt, so an unsaved pid
        // such as -1 comes back as 0.
        if(pid > 0){
        	outState.putSerializable("pid", pid);
        }
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTrimMemory(int level) {
		// Only TRIM_MEMORY_COMPLETE frees the icons. Nulling the array makes the next loadBitmaps
		// decode them again.
		if(level == TRIM_MEMORY_COMPLETE){
			if(bitmaps!=null){
				for (Bitmap bitmap : bitmaps) {
					if(!bitmap.isRecycled())
						bitmap.recycle();
				}
			}
			bitmaps = null;
		}
		super.onTrimMemory(level);
	}
	
	public void use_NotePad(View v){
		// Takes a View so it can serve as a click handler. The captured map image is delivered to
		// RoomMapSnapshotCallback.
		takeSnapshot();
	}
}

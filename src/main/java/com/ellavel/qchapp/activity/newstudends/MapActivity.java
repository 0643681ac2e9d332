/*
 * Shows a destination marker on a Baidu map, tracks the device position, and on the first usable
 * fix plans a route to the destination, drawing the driving, walking or transit result as an
 * overlay. The destination comes from the entity passed in the intent. It is parsed in
 * showDestinationMarker, and searchRoute and launchNavigation read it. The navigation button hands
 * both points to the Baidu navigator, but only once initMapDirectory and initNavi have succeeded.
 * The marker bitmaps sit in a static array that every instance shares; onTrimMemory recycles them
 * and showDestinationMarker reloads them.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.BaseLocationActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交车界面
 * 
 */
public class MapActivity extends BaseLocationActivity implements
		View.OnClickListener, OnGetRoutePlanResultListener {
	private DataEntity entity;
	/**
	 * Set when a navigator launch is attempted. onClick reads it to ignore repeated taps.
	 */
	boolean navigating;
	String extraText;
	private BitmapDescriptor myLocationIcon;

	/**
	 * Stays null until showDestinationMarker parses a non-empty latlng. searchRoute and
	 * launchNavigation both read it.
	 */
	private LatLng destination;

	/**
	 * 目的地图标
	 */
	private BitmapDescriptor destinationIcon = null;
	private Bundle markerExtraInfo = null;
	private BitmapDescriptor noticeIcon = null;

	private RoutePlanSearch routeSearch = null;
	private OverlayManager routeOverlay = null;
	private String storagePath;
	/**
	 * 1 picks driving, 2 picks walking, and any other value picks transit. For transit, the value
	 * minus 3 also chooses which route line is drawn.
	 */
	private int searchType;

	private static int[] mapIconIds = new int[] { R.drawable.map_final };
	/**
	 * This array is static, so every instance of the activity shares it. It is null after
	 * onTrimMemory releases it.
	 */
	static Bitmap[] bitmaps;

	OnMarkerClickListener markerClickListener = new MapMarkerClickListener(this);

	/**
	 * Both points are converted from bd09ll with "bd09ll2gcj" so they match the GCJ02 type that
	 * onClick passes. Needs destination, which only showDestinationMarker sets, and only when
	 * latlng is non-empty; without it nothing is launched. Without a fix it restarts location and
	 * returns. Either way navigating is cleared, so the next tap tries again.
	 */
	private void launchNavigation(CoordinateType type) {
		if (currentLatLng == null) {
			CommonUtils.showToast("定位失败");
			navigating = false;
			locationClient.start();
			return;
		}
		if (destination == null) {
			navigating = false;
			return;
		}
		// One BDLocation is reused for both points. Each conversion returns a new object, which
		// replaces the reference.
		BDLocation baiduLocation = new BDLocation();
		baiduLocation.setLatitude(currentLatLng.latitude);
		baiduLocation.setLongitude(currentLatLng.longitude);
		baiduLocation = LocationClient.getBDLocationInCoorType(baiduLocation,
				"bd09ll2gcj");
		BNRoutePlanNode sNode = new BNRoutePlanNode(
				baiduLocation.getLongitude(), baiduLocation.getLatitude(), "我的位置",
				null, type);

		baiduLocation.setLatitude(destination.latitude);
		baiduLocation.setLongitude(destination.longitude);
		baiduLocation = LocationClient.getBDLocationInCoorType(baiduLocation,
				"bd09ll2gcj");
		BNRoutePlanNode eNode = new BNRoutePlanNode(
				baiduLocation.getLongitude(), baiduLocation.getLatitude(),
				"目的地", null, type);

		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The listener gets the start node.
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
					new NavigationRoutePlanListener(this, sNode));
		}
	}

	private void loadBitmaps() {
		// Decodes the drawables only when the array is null, so a second instance reuses the first
		// instance's bitmaps.
		if (bitmaps == null) {
			int count = mapIconIds.length;
			bitmaps = new Bitmap[count];
			for (int index = 0; index < count; index++) {
				bitmaps[index] = ((BitmapDrawable) getResources().getDrawable(
						mapIconIds[index])).getBitmap();
			}
		}
	}

	private void showDestinationMarker() {
		if (mapView != null) {
			// Reloads when the shared bitmaps were released by onTrimMemory.
			if (bitmaps == null || bitmaps.length == 0
					|| bitmaps[0].isRecycled()) {
				loadBitmaps();
			}
			// Removes earlier overlays so repeated calls leave a single destination marker.
			baiduMap.clear();
			final String latlng = entity.latlng;
			if (!TextUtils.isEmpty(latlng)) {
				Bitmap bitmap = Bitmap.createBitmap(bitmaps[0]);
				String[] split = latlng.split(",");
				destinationIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
				double latitude = Double.parseDouble(split[0]);
				double longitude = Double.parseDouble(split[1]);
				// The smaller value is taken as latitude, so "106.5,29.5" and "29.5,106.5" both
				// give latitude 29.5 and longitude 106.5. latlng needs at least two comma-separated
				// numbers, or the index or parseDouble throws.
				if (latitude > longitude) {
					double temp = latitude;
					latitude = longitude;
					longitude = temp;
				}
				
				destination = new LatLng(latitude, longitude);
				// 定义地图状态
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(destination);
				// 改变地图状态
				baiduMap.animateMapStatus(mMapStatusUpdate);
				// 定义Maker坐标点
				LatLng point = new LatLng(latitude, longitude);
				// 构建MarkerOption，用于在地图上添加Marker
				markerExtraInfo = new Bundle();
				// The marker carries the entity id under "bid" and the entity title, so the marker
				// click listener can tell which item was tapped.
				markerExtraInfo.putString("bid", entity.id);

				MarkerOptions option = new MarkerOptions().position(point)
						.icon(destinationIcon).zIndex(1000)
						.extraInfo(markerExtraInfo).title(entity.title);
				baiduMap.addOverlay(option);
			}
		}
	}

	/**
	 * 获取存储路径: 应用私有目录, 其他应用无法写入导航加载的库
	 */
	private String getStoragePath() {
		String path = null;
		String sdcardState = Environment.getExternalStorageState();
		// A path is returned only while external storage is mounted, even though the path is
		// internal. Otherwise it returns null, and navigation is not initialised.
		if (sdcardState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			path = getFilesDir().toString();
		}

		return path;
	}

	/**
	 * 初始化地图存储路径
	 * 
	 * @return
	 */
	private boolean initMapDirectory() {
		// storagePath is kept in the field because initNavi builds its paths from it.
		storagePath = getStoragePath();
		boolean isSuccess = false;
		if (storagePath != null) {

			File f = new File(storagePath, "palmtrendsmap");
			if (!f.exists()) {
				try {
					f.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
					return isSuccess;
				}
			}
			// Reports success whenever a path exists and mkdir did not throw. The boolean that
			// mkdir returns is not checked.
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 初始化导航
	 */
	private void initNavi() {
		// The native library folder is the same "palmtrendsmap" subfolder that initMapDirectory
		// creates.
		BaiduNaviManager.getInstance().setNativeLibraryPath(
				storagePath + "/" + "palmtrendsmap");
		BaiduNaviManager.getInstance().init(this, storagePath, "palmtrendsmap",
				new MapNaviInitListener(this), null);
	}

	@Override
	protected void initViews() {
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		entity = getIntent().getParcelableExtra("latlng");
		searchType = getIntent().getIntExtra("searchType", 0);

		findViewById(R.id.school_bus_back).setOnClickListener(this);
		findViewById(R.id.school_bus_navi).setOnClickListener(this);

		// The order matters here. enableMyLocation sets mapView and baiduMap, and
		// showDestinationMarker needs both, so the marker is added last.
		loadBitmaps();
		initHandler();
		enableMyLocation();
		// 初始化地图存储路径
		if (initMapDirectory()) {
			initNavi();// 百度导航地图初始化
		}
		showDestinationMarker();

	}

	@Override
	protected void enableMyLocation() {
		// mapView must be assigned before super.enableMyLocation runs.
		mapView = (MapView) this.findViewById(R.id.bmapView);
		super.enableMyLocation();
		myLocationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.location_my);
		noticeIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.notice_read);
		// The route result handlers later replace this listener with the route overlay.
		baiduMap.setOnMarkerClickListener(markerClickListener);
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false); // 禁止旋转
		hideZoomControls();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_bus_back:
			back_To(v);
			break;
		case R.id.school_bus_navi:
			if (!AppUtil.isGpsEnabled(this)) {
				CommonUtils.showLocationDialog(this, "您的定位功能未开启", "设置", "取消",
						new LocationSettingsClickListener(this),
						new MapCancelDialogListener(this));
				return;
			}
			// navigating is cleared in onResume, or when launchNavigation launches nothing, so while
			// a route is computed further taps only toast.
			if (navigating) {
				CommonUtils.showToast("正在计算导航路线");
			} else {
				// If navigation was never initialised, the tap only retries initialisation. The
				// user has to tap again once it is ready.
				if (BaiduNaviManager.isNaviInited()) {
					navigating = true;
					launchNavigation(CoordinateType.GCJ02);
				} else {
					CommonUtils.showToast("导航初始化失败");
					if (initMapDirectory()) {
						initNavi();// 重新初始化
					}
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_bus);
	}

	@Override
	protected void onDestroy() {
		// mapView is destroyed before it is nulled. The null makes onReceiveLocation drop any
		// fixes that arrive late.
		baiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		mapView = null;
		routeSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, or a null result, ends here with a toast.
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == ERRORNO.NO_ERROR) {
			// Draws the first driving line. The overlay takes over marker clicks from
			// markerClickListener.
			DrivingRouteOverlay overlay = new MapDrivingOverlay(this, baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == ERRORNO.NO_ERROR) {
			Log.e("result.getRouteLines()", "result.getRouteLines():"
					+ result.getRouteLines().size());
			int selectIndex = searchType - 3;
			if (selectIndex >= result.getRouteLines().size()
					|| selectIndex <= -1) {
				selectIndex = 0;
			}
			TransitRouteOverlay overlay = new MapTransitOverlay(this, baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(selectIndex));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new MapWalkingOverlay(this, baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || mapView == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		MyLocationConfiguration config = new MyLocationConfiguration(
				LocationMode.NORMAL, true, myLocationIcon);
		baiduMap.setMyLocationConfigeration(config);
		baiduMap.setMyLocationData(locData);
		String latitudeText = location.getLatitude() + "";
		// The fix counts as unusable when the latitude prints as "4.9E-324" (Double.MIN_VALUE) or
		// "0.0". A dialog is shown only if none is already showing, currentLatLng keeps its value,
		// and no route search starts.
		if ((Double.MIN_VALUE + "").equalsIgnoreCase(latitudeText) || "0.0".equals(latitudeText)) {
			if (CommonUtils.dialog == null
					|| (!CommonUtils.dialog.isShowing())) {
				if (!AppUtil.isGpsEnabled(this)) {
					CommonUtils.showLocationDialog(this, "您的定位功能未开启", "设置",
							"取消", new MapLocationSettingsListener(this),
							new MapDismissDialogListener(this));
				} else {
					if (!AppUtil.isNetworkConnected(this)) {
						CommonUtils.showLocationDialog(this, "您的网络未开启",
								"设置", "取消", new MapSettingsListener(this),
								new MapCloseDialogListener(this));
					} else {
						CommonUtils.showLocationDialog(this, "定位失败", "重试",
								"取消", new StartAndDismissClickListener(this),
								new DismissDialogClickListener(this));
					}
				}
			}
			return;
		}
		// Only a usable fix updates currentLatLng. launchNavigation and searchRoute read it.
		currentLatLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		// firstFix is cleared on the first usable fix, so the route is searched only once per
		// activity.
		if (firstFix) {
			firstFix = false;
			searchRoute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the navigator clears the guard, which allows a new launch.
		navigating = false;
	}

	@Override
	public void onTrimMemory(int level) {
		// Recycles every shared bitmap and nulls the array, so the next showDestinationMarker
		// decodes them again.
		if (level == TRIM_MEMORY_COMPLETE) {
			if (bitmaps != null) {
				for (Bitmap bitmap : bitmaps) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}

			}
			bitmaps = null;
		}
		super.onTrimMemory(level);
	}

	public void searchRoute() {
		// searchRoute is public; until a usable fix has arrived it only shows a toast.
		if (firstFix) {
			CommonUtils.showToast("定位中，请稍候");
			return;
		}
		PlanNode currentNode = PlanNode.withLocation(currentLatLng);
		PlanNode endNode = PlanNode.withLocation(destination);
		if (searchType == 1) {
			routeSearch.drivingSearch(new DrivingRoutePlanOption()
					.from(currentNode).to(endNode));
		} else if (searchType == 2) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption()
					.from(currentNode).to(endNode));
		} else {
			// The transit search always uses the fixed city "重庆".
			routeSearch.transitSearch(new TransitRoutePlanOption()
					.from(currentNode).city("重庆").to(endNode));
		}

	}
}

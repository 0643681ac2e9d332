/*
 * Shows campus places on a Baidu map by category, plans driving or walking routes to a chosen
 * point, and hands the route to Baidu turn-by-turn navigation. initViews sets up route search, the
 * category buttons, the marker icons, the location layer and, when a map folder can be prepared,
 * the navigation engine, then asks for data. onDataLoaded parses the JSON response into entities,
 * and each category click filters that list and redraws markers through showEntities. A route
 * result swaps in a route overlay and takes over marker clicks until the next redraw, and the
 * navigation button then converts start and destination to gcj02 and launches the navigator.
 * Marker icons live in a static array shared by every instance, dropped under memory pressure and
 * reloaded on demand.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode.CoordinateType;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.BaseLocationActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 该界面 是有关 报道点的东西
 * 
 *
 */
public class ReportMapActivity extends BaseLocationActivity implements
		View.OnClickListener, OnGetRoutePlanResultListener {

	/**
	 * Created in initViews and destroyed in onDestroy; its answers arrive asynchronously in this
	 * activity's onGet*RouteResult methods.
	 */
	private RoutePlanSearch routeSearch = null;// 路线规划查询

	/**
	 * Either the marker overlay built by showEntities or the latest driving or walking route
	 * overlay; zoomToSpan is called on whichever one is current.
	 */
	private OverlayManager currentOverlay = null;

	/**
	 * Every place from the last response; filterByType picks from it, so it must be non-null
	 * before onDataLoaded runs or a category button is pressed.
	 */
	private List<DataEntity> entities; // 全部地点数据

	/**
	 * Normal icon of the currently highlighted button, -1 before the first press; highlightButton
	 * puts it back on the previous view, so onClick sets it only after calling highlightButton.
	 */
	private int selectedIconRes = -1;// 选中的
	private ImageView selectedIconView;
	private TextView selectedTextView;
	
	/**
	 * Order matters: a place of type n uses the entry at index n-1, so types 1 to 4 map to these
	 * four drawables in turn.
	 */
	private static int[] markerDrawables = { R.drawable.report_map_b,
			R.drawable.report_map_r, R.drawable.report_map_m,
			R.drawable.report_map_h };// 标记

	/**
	 * Static, so shared by every instance of this activity; decoded lazily from markerDrawables,
	 * recycled and nulled by onTrimMemory, and reloaded by showEntities.
	 */
	static Bitmap[] markerBitmaps;

	private BitmapDescriptor myLocationIcon;

	private TextView naviButton;

	String reportTag;

	List<OverlayOptions> overlayOptions; // 地图覆盖物的 标记

	/**
	 * Guards against launching navigation twice; set in onClick and cleared in onResume.
	 */
	boolean naviBusy;

	DataEntity selectedEntity;

	View infoView;

	InfoWindow infoWindow;

	LatLng destLatLng;

	private String sdCardPath;// 百度导航使用的路径（应用私有目录，其他应用无法写入）

	// -------------------选择其中一个按钮 时按钮颜色的变化
	private void highlightButton(View view, final int resId) {
		// On the first press no button has been highlighted yet, so there is no icon to restore.
		if (selectedIconView != null && selectedIconRes != -1) {
			selectedIconView.setImageResource(selectedIconRes);
		}

		if (selectedTextView != null) {
			selectedTextView.setTextColor(Color.parseColor("#000000"));
		}

		// Assumes each category button is a ViewGroup whose first child is the icon and second
		// child the label.
		selectedIconView = (ImageView) ((ViewGroup) view).getChildAt(0); // 要变颜色的是图像

		selectedIconView.setImageResource(resId);

		selectedTextView = (TextView) ((ViewGroup) view).getChildAt(1);
		selectedTextView.setTextColor(Color.parseColor("#ff0000"));
	}

	// / 开始路线导航
	private void launchNavi(CoordinateType coorType) {
		// 获得需要导航的起点和终点参数
		if (currentLatLng == null) {
			CommonUtils.showToast("定位失败");
			// Without a fix, location updates are restarted so a later tap can find a start point.
			locationClient.start();
		} else {
			// 起点坐标转换为 gcj02
			BDLocation startLocation = new BDLocation();
			startLocation.setLatitude(currentLatLng.latitude);
			startLocation.setLongitude(currentLatLng.longitude);
			// Converts from the map's bd09ll coordinates to gcj02, matching the GCJ02 coordinate
			// type that onClick passes in.
			BDLocation startBd = LocationClient.getBDLocationInCoorType(
					startLocation, "bd09ll2gcj");

			BNRoutePlanNode startNode = new BNRoutePlanNode(
					startBd.getLongitude(), startBd.getLatitude(), "我的位置",
					null, coorType);
			// 目标位置
			// startBd is reused as the end point. startNode already holds the start values as
			// copied doubles, so changing the object here does not affect it.
			startBd.setLatitude(destLatLng.latitude);
			startBd.setLongitude(destLatLng.longitude);
			BDLocation endBd = LocationClient
					.getBDLocationInCoorType(startBd,
							"bd09ll2gcj");
			BNRoutePlanNode endNode = new BNRoutePlanNode(endBd.getLongitude(),
					endBd.getLatitude(), "目的地", null, coorType);
			if (startNode != null && endNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(startNode);
				list.add(endNode);
				// 第3个参数是驾驶方式
				BaiduNaviManager.getInstance().launchNavigator(this, list, 1,
						true, new ReportMapNaviRoutePlanListener(this));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void showEntities(Object e) { // 在地图上添加单个或多个地点的标记图标
		// mapView is nulled in onDestroy, so calls arriving after that do nothing.
		if (mapView == null) {
			return;
		}

		// Reloads the icons when onTrimMemory has dropped them.
		if (markerBitmaps == null || markerBitmaps.length == 0
				|| markerBitmaps[0].isRecycled()) { // 图标被回收后重新加载
			loadMarkerBitmaps();
		}

		// Accepts one DataEntity or a List of them; any other object leaves this list empty, so
		// the map is only cleared.
		List<DataEntity> list = new ArrayList<DataEntity>(); // 要显示的地点集合

		if (e instanceof DataEntity) {
			list.add((DataEntity) e);
		} else if (e instanceof List<?>) {
			list.addAll((List<DataEntity>) e);
		}

		// clear() also removes any drawn route, so the navigation button is hidden until a new
		// route result arrives, and marker clicks go back to markerClickListener.
		baiduMap.clear(); // 清空地图的 数据
		baiduMap.setOnMarkerClickListener(markerClickListener);
		overlayOptions.clear(); // 清空 覆盖物上面的相关点坐标

		naviButton.setVisibility(View.GONE);

		int count = list.size();

		for (int i = 0; i < count; i++) {
			DataEntity entity = list.get(i);
			if (TextUtils.isEmpty(entity.location)) { // 坐标为空 可以屏蔽掉
				continue;
			}

			int index = 0;

			try {
				// type is the server's category code, so "3" selects markerDrawables[2], the
				// market icon.
				index = Integer.parseInt(entity.type);
			} catch (Exception exception) {
			}

			// 类别从 1 开始, 对应标记图标的下标
			Bitmap bitmap = Bitmap.createBitmap(markerBitmaps[index - 1]);

			String[] locations = entity.location.split(","); // 坐标以逗号分隔

			BitmapDescriptor descriptor = BitmapDescriptorFactory
					.fromBitmap(bitmap);// 将图 以bitmap 的方法加入

			// The location string holds two numbers separated by a comma, for example
			// "114.30,30.59", giving 114.30 and 30.59.
			double longitude = Double.parseDouble(locations[0]);
			double latitude = Double.parseDouble(locations[1]);
			
			// 较大的值作为经度
			if(!(longitude > latitude)){
				// Relies on the longitude being the larger number; "30.59,114.30" is swapped here
				// to latitude 30.59 and longitude 114.30.
				double temp2 = latitude;
				latitude = longitude;
				longitude = temp2;
			}
			
			// / 以第一个点 移动地图 中心
			if (i == 0) {
				// 以动画移动坐标
				MapStatusUpdate statusUpdate = MapStatusUpdateFactory
						.newLatLng(new LatLng(latitude, longitude));
				// Only the first place recentres the map; the final zoomToSpan then fits all
				// markers.
				baiduMap.animateMapStatus(statusUpdate);
			}

			LatLng latlng = new LatLng(latitude, longitude);
			Bundle bundle = new Bundle();
			// The entity travels with its marker under the key "data", so a marker click can get
			// the place back.
			bundle.putParcelable("data", entity);

			// zIndex counts up from 1000, so later places are drawn above earlier ones.
			OverlayOptions options = new MarkerOptions().position(latlng)
					.icon(descriptor).zIndex(i + 1000).extraInfo(bundle); // zindex
																			// 覆盖层
			overlayOptions.add(options);

			baiduMap.addOverlay(options);
		}
		// / => 覆盖层 取多点间最大 view 范围 (a drawn route's overlay is replaced by the markers')
		if (!(currentOverlay instanceof ReportMapOverlayManager)) {
			// The marker overlay manager is reused across redraws and only recreated after a route
			// overlay has replaced it.
			currentOverlay = new ReportMapOverlayManager(this, baiduMap);
		}
		currentOverlay.zoomToSpan();
	}
	
	/**
	 * 
	 * 点击不同的按钮, 过滤出不同的数据
	 * @param type 地点类别
	 */
	private void filterByType(String type) {
		List<DataEntity> filtered = new ArrayList<DataEntity>();
		for (DataEntity entity : entities) {
			// Calling equals on the button's code tolerates entities whose type is null.
			if (type.equals(entity.type)) {
				filtered.add(entity);
			}
		}
		// An empty match leaves the current map untouched and only shows a toast.
		if (filtered.isEmpty()) {
			CommonUtils.showToast("暂无数据");
		} else {
			showEntities(filtered);
		}
	}

	/**
	 * 
	 * 解析 JSON 数据中的地点列表
	 * @param json
	 * @return
	 */
	private List<DataEntity> parseEntities(String json) {
		List<DataEntity> list = new ArrayList<DataEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optJSONArray gives null when "list" is missing or not an array, which yields an
			// empty result; a JSONException stops parsing and returns the entities read so far.
			JSONArray jsonArray = jsonObject.optJSONArray("list");

			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					DataEntity entity = new DataEntity();
					JSONObject obj = jsonArray.getJSONObject(i);
					// optString gives an empty string for a missing key, so a place without
					// "location" is skipped when drawn.
					entity.id = obj.optString("id");
					entity.title = obj.optString("title");
					entity.description = obj.optString("des");
					entity.school = obj.optString("school");
					entity.location = obj.optString("location");
					entity.type = obj.optString("type"); // 类别 1 是行政 2 是 报到点POINT
														// 3 是市场marker 4 是酒店 hotel
					entity.address = obj.optString("address");

					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 加载大头针
	 */
	private void loadMarkerBitmaps() { // 加载 marker 图标 drawable 转 bitmap
		// Decodes only when the array is absent, so the bitmaps are built once and shared until
		// onTrimMemory clears them.
		if (markerBitmaps == null) {
			int size = markerDrawables.length;
			markerBitmaps = new Bitmap[size];

			for (int i = 0; i < size; i++) {
				markerBitmaps[i] = ((BitmapDrawable) getResources()
						.getDrawable(markerDrawables[i])).getBitmap();
			}
		}
	}

	private String getSdCardPath() { // 获取导航使用的路径
		String result = null;
		boolean exist = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED); // 如果 存在
		// Returns null when external storage is not mounted, and then navigation is never
		// initialised. The folder itself is the app's own files dir, which other apps cannot
		// write, because the navigation engine loads its native libraries from it.
		if (exist) {
			result = getFilesDir().toString();
		}
		return result;
	}

	/** 创建文件夹 */
	private boolean prepareMapDir() { // 准备 百度 folder
		boolean useSdCard = false;
		sdCardPath = getSdCardPath(); // sd 卡 路径

		if (sdCardPath != null) {
			// initNavi uses this same folder name for the native library path and for init, so the
			// names must stay in step.
			File f = new File(sdCardPath, "palmtrendsmap"); // 地图存放的路径

			if (!f.exists()) { // 这个地图不存在
				try {
					f.mkdir(); // 创建文件夹
				} catch (Exception e) {
					e.printStackTrace();
					return useSdCard;
				}
			}

			useSdCard = true;
		}

		return useSdCard;
	}

	private void initNavi() {
		// 设置导航引擎的库路径
		BaiduNaviManager.getInstance().setNativeLibraryPath(
				sdCardPath + "/" + "palmtrendsmap");
		// Needs sdCardPath, which prepareMapDir fills in; initViews calls this only after
		// prepareMapDir returns true.
		BaiduNaviManager.getInstance().init(this, sdCardPath, "palmtrendsmap",
				new ReportNaviInitListener(this), null);
	}

	// 格式化距离显示
	protected String formatDistance(int distance) {
		String result = null;
		// Example: 1500 gives "1.50公里", while exactly 1000 stays "1000米", because only values
		// above 1000 switch to kilometres.
		if (distance > 1000) {
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(distance / 1000d) + "公里";
		} else {
			result = distance + "米";
		}
		return result;
	}

	// 规划路线
	public void planRoute(int type) { // 参数是 区分 方式: 1 驾车, 2 步行
		// firstFix stays true until onReceiveLocation gets a usable location, so before that
		// currentLatLng cannot serve as a start point.
		if (firstFix) {
			CommonUtils.showToast("定位中，请稍候");
			return;
		}

		if (destLatLng == null) {
			return;
		}

		// 计算起始点
		PlanNode startNode = PlanNode.withLocation(currentLatLng);
		// 终点
		PlanNode endNode = PlanNode.withLocation(destLatLng);

		// Any type other than 1 or 2 is ignored; results come back later through the route result
		// callbacks.
		if (type == 1) { // 开车
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(
					startNode).to(endNode));
		} else if (type == 2) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(
					startNode).to(endNode));
		}
	}

	// 初始化界面
	@Override
	protected void initViews() {

		routeSearch = RoutePlanSearch.newInstance(); // 创建路线规划查询
		routeSearch.setOnGetRoutePlanResultListener(this); // 监听 接口

		findViewById(R.id.report_map_building).setOnClickListener(this); // 行政

		findViewById(R.id.report_map_point).setOnClickListener(this); // 报到点

		findViewById(R.id.report_map_market).setOnClickListener(this); // 市场

		findViewById(R.id.report_map_hotel).setOnClickListener(this); // 住宿

		// 导航的按钮
		naviButton = (TextView) findViewById(R.id.report_map_navi);
		naviButton.setOnClickListener(this);
		// Must exist before showEntities, which clears and fills it on every redraw.
		overlayOptions = new ArrayList<OverlayOptions>();

		// Icons are decoded before any data arrives, so showEntities can draw at once.
		loadMarkerBitmaps();

		initHandler();

		// This override looks up mapView before calling the parent, and the marker listener and
		// location icon are set up here.
		enableMyLocation(); // 开启 地图 定位

		// Navigation is set up only when external storage is mounted and the map folder could be
		// prepared.
		if (prepareMapDir()) {
			initNavi();
		}

		entities = new ArrayList<DataEntity>(); // 初始化 坐标 报道点集合的对象
		currentAction = "report_map";

		loadData("report_map");

	}

	@Override
	protected void enableMyLocation() { // 改写父类, 先获取 mapview
		mapView = (MapView) findViewById(R.id.bmapView);
		super.enableMyLocation();

		// Marker taps start out with markerClickListener; route results replace it with their
		// overlay.
		baiduMap.setOnMarkerClickListener(markerClickListener);

		// 禁止旋转手势
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);

		// Used as the custom icon each time onReceiveLocation sets the location layer
		// configuration.
		myLocationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.location_my);
		// 隐藏缩放控件
		hideZoomControls();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_map_navi:

			// Navigation needs GPS; the dialog offers the settings screen instead of launching.
			if (!AppUtil.isGpsEnabled(this)) {
				CommonUtils.showLocationDialog(this, "您的定位功能未开启", "设置", "取消",
						new ReportLocationSettingsClickListener(this), new ReportDismissDialogClickListener(this));
				return;
			}

			if (naviBusy) {
				CommonUtils.showToast("正在计算导航路线");
				return;
			}

			if (!BaiduNaviManager.isNaviInited()) { // 百度 导航 类 方法
				CommonUtils.showToast("导航初始化失败");
				return;
			}
			// Set before launching, so another tap while the route is being computed hits the
			// check above until onResume clears it.
			naviBusy = true;
			launchNavi(CoordinateType.GCJ02);

			break;

		case R.id.report_map_building:

			highlightButton(v, R.drawable.report_map_build_c);
			// Set after highlightButton so that call could still restore the previous button's
			// icon.
			selectedIconRes = R.drawable.report_map_build;

			filterByType("1");

			break;

		case R.id.report_map_point:

			highlightButton(v, R.drawable.report_map_report_c);
			selectedIconRes = R.drawable.report_map_report;

			filterByType("2");

			break;

		case R.id.report_map_market:

			highlightButton(v, R.drawable.report_map_market_c);
			selectedIconRes = R.drawable.report_map_market;

			filterByType("3"); // 数字 对应服务器的 地点类别

			break;

		case R.id.report_map_hotel:

			highlightButton(v, R.drawable.report_map_hotel_c);

			selectedIconRes = R.drawable.report_map_hotel;

			filterByType("4");

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_map);
	}

	@Override
	protected void onDestroy() {
		// The location layer is switched off before mapView is destroyed, and nulling mapView
		// makes showEntities and onReceiveLocation return early afterwards.
		baiduMap.setMyLocationEnabled(false); // 关闭定位 图层
		mapView.onDestroy();
		mapView = null;
		routeSearch.destroy();
		super.onDestroy();
	}

	// 驾车路线的规划结果
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		// A null result shows the toast and returns; an ambiguous address also returns after the
		// toast; other errors pass both checks but draw nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ReportMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			naviButton.setVisibility(View.VISIBLE);
			DrivingRouteOverlay overlay = new ReportMapDrivingRouteOverlay(
					this, baiduMap);
			currentOverlay = overlay;
			// The route overlay takes over marker clicks from markerClickListener, so taps on the
			// map now go to the route until showEntities draws places again.
			baiduMap.setOnMarkerClickListener(overlay); // 地图覆盖物
			// Only the first route line of the result is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	// 步行的规划结果
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

		// Same flow as the driving callback, but draws a walking overlay.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ReportMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}

		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			naviButton.setVisibility(View.VISIBLE);

			WalkingRouteOverlay overlay = new ReportMapWalkingRouteOverlay(
					this, baiduMap);
			currentOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);

			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onReceiveLocation(BDLocation location) { // 进行地图 currentLatlng 赋值

		// Updates that arrive after onDestroy are dropped because mapView is null by then.
		if (location == null || mapView == null) {
			return;
		}

		// 设置定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// 设置定位图层配置
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, myLocationIcon));
		baiduMap.setMyLocationData(locData);

		String latitudeText = "" + location.getLatitude();

		// A latitude that prints as Double.MIN_VALUE or "0.0" counts as no fix, and currentLatLng
		// keeps the last good one.
		if ((Double.MIN_VALUE + "").equalsIgnoreCase(latitudeText) || "0.0".equals(latitudeText)) {

			// While CommonUtils.dialog is already showing, no new dialog is opened, so repeated
			// failed fixes do not stack dialogs.
			if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
				return;
			}

			// ---------------------------对 gps和 网络的判断-------------------------------

			// 对网络 和 gps进行检测 然后 弹窗
			if (!AppUtil.isGpsEnabled(this)) { // gps未开启
				// GPS is checked first, then the network; only when both are on is the failure
				// offered as a retry.
				CommonUtils.showLocationDialog(this, "您的定位功能未开启", "设置", "取消",
						new ReportLocationSettingsOpener(this), new ReportMapCancelDialogListener(this));
			} else if (!AppUtil.isNetworkConnected(this)) {
				CommonUtils.showLocationDialog(this, "您的网络未开启", "设置", "取消",
						new ReportMapSettingsListener(this), new ReportMapDismissListener(this));

			} else { // 其余情况是定位失败 提示是否重新定位
				CommonUtils
						.showLocationDialog(this, "定位失败", "重试", "取消",
								new ReportMapStartListener(this),
								new ReportMapCloseListener(this));
			}
			return;
		}

		// Only a usable fix gets this far, so a failed fix never overwrites a good currentLatLng.
		currentLatLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		// The map recentres on the user only after the first usable fix; later fixes only move the
		// location dot.
		if (firstFix) { // 开始第一次 定位
			firstFix = false; // 标志第一次 位置坐标获取 完成

			// 移动到当前位置
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(currentLatLng);

			// 以动画移动坐标
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the navigation button to new taps whenever this screen comes back to the front.
		naviBusy = false;
	}

	// 内存不足时回收标记图标
	@Override
	public void onTrimMemory(int level) {
		// Only TRIM_MEMORY_COMPLETE frees the icons; because markerBitmaps is static this affects
		// every instance, and showEntities reloads them when it next draws.
		if (level == TRIM_MEMORY_COMPLETE) {
			if (markerBitmaps != null) {
				for (Bitmap bitmap : markerBitmaps) {

					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}

				}
			}
			markerBitmaps = null;
		}
		super.onTrimMemory(level);
	}
	

	@Override
	public void onDataLoaded(Message msg) { // 保存返回的数据并解析地点列表
		// msg.obj is taken to be the raw JSON string of the response.
		String data = (String) msg.obj;
		
		// The raw response is stored under this class name.
		SharedPrefs.putString(ReportMapActivity.class.getSimpleName(), data);
		
		// The list is refilled in place, so old places are dropped even when parsing yields
		// nothing; the map is not redrawn here, only on a category click.
		entities.clear();
		entities.addAll(parseEntities(data));
		
		if (entities.isEmpty()) {
			CommonUtils.showToast("暂无数据");
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so both listeners exist before
	 * enableMyLocation and showEntities register markerClickListener.
	 */
	View.OnClickListener clickListener = new InfoWindowClickListener(this);

	/**
	 * 标记点击监听器
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(
			this);
}

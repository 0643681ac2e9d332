/*
 * Shows campus points of four kinds as markers on a Baidu map, plans a driving or walking route to
 * a chosen point, and hands that route to Baidu turn-by-turn navigation. onCreateView starts
 * location, sets up navigation if a storage folder can be made, and requests the "report_map"
 * data. onDataLoaded only fills entities, so nothing is drawn until a category button runs
 * filterByType and showMarkers. planRoute needs a first location fix and a destination, and its
 * results come back through the route callbacks. Those callbacks draw the route and show the navi
 * button, whose click calls launchNavi.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.application.BaseLocationFragment;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMapFragment extends BaseLocationFragment implements
		OnClickListener, OnGetRoutePlanResultListener {

	private FrameLayout rootLayout;
	private RoutePlanSearch routePlanSearch = null;
	/**
	 * Holds either the MarkerOverlayManager built by showMarkers or the route overlay from the
	 * last route result, so zoomToSpan fits whichever is drawn.
	 */
	private OverlayManager currentOverlay = null;

	/**
	 * End point used by planRoute and launchNavi; planRoute does nothing while it is null.
	 */
	LatLng destination;
	View infoView;
	InfoWindow infoWindow;
	List<OverlayOptions> overlayOptions;

	DataEntity selectedEntity;
	String markerInfo;
	String destinationName;

	private ImageView selectedIcon;
	/**
	 * Normal (unhighlighted) icon of the item now highlighted, so highlightItem can restore it; -1
	 * means nothing is selected yet.
	 */
	private int selectedIconRes = -1;

	private TextView selectedText;

	private String mapDirPath;

	public static ReportMapFragment newInstance() {
		return new ReportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (FrameLayout) inflater.inflate(
				R.layout.activity_report_map, null);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dataList = new ArrayList<>();
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		rootLayout.findViewById(R.id.report_map_building).setOnClickListener(
				this);
		rootLayout.findViewById(R.id.report_map_point).setOnClickListener(this);
		rootLayout.findViewById(R.id.report_map_market).setOnClickListener(
				this);
		rootLayout.findViewById(R.id.report_map_hotel).setOnClickListener(this);
		rootLayout.findViewById(R.id.title_layout_back).setOnClickListener(
				this);
		naviButton = (TextView) rootLayout.findViewById(R.id.report_map_navi);
		naviButton.setOnClickListener(this);
		overlayOptions = new ArrayList<OverlayOptions>();
		loadMarkerBitmaps();
		initHandler();
		// super.onCreateView is not called, so location is started here
		startLocation();
		enableMyLocation();
		// Navigation is set up only when a storage folder exists or can be created; otherwise
		// BaiduNaviManager.isNaviInited stays false and the navi button shows a toast.
		if (prepareMapDir()) {
			initNavi();
		}
		entities = new ArrayList<DataEntity>();
		defaultAction = "report_map";
		loadData(defaultAction);
		initHandler();
		bindLoadingView(rootLayout, true);
		return rootLayout;
	}

	private TextView naviButton;

	@Override
	public void onDataLoaded(Message msg) {
		String json = (String) msg.obj;
		// The raw JSON is saved under the class's simple name as the key.
		SharedPrefs.putString(ReportMapFragment.class.getSimpleName(),
				json);
		// The previous list is replaced, not merged. Markers on the map are left as they are until
		// the next category click.
		entities.clear();
		entities.addAll(parseEntities(json));
		if(entities.isEmpty()){
			CommonUtils.showToast("暂无数据");
		}
	}

	@Override
	protected void enableMyLocation() {
		// mapView has to be assigned before the base call, and baiduMap is only used after it.
		mapView = (MapView) rootLayout.findViewById(R.id.bmapView);
		super.enableMyLocation();
		baiduMap.setOnMarkerClickListener(markerClickListener);
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);
		hideZoomControls();
	}

	@Override
	public void onClick(View v) {
		// Each category button highlights itself, remembers its normal icon and filters by the
		// type code "1" to "4". showMarkers uses the same code minus one as the index into
		// markerBitmaps.
		switch (v.getId()) {
		case R.id.report_map_building:
			highlightItem(v, R.drawable.report_map_build_c);
			selectedIconRes = R.drawable.report_map_build;
			filterByType("1");
			break;
		case R.id.report_map_point:
			highlightItem(v, R.drawable.report_map_report_c);
			selectedIconRes = R.drawable.report_map_report;
			filterByType("2");
			break;
		case R.id.report_map_market:
			highlightItem(v, R.drawable.report_map_market_c);
			selectedIconRes = R.drawable.report_map_market;
			filterByType("3");
			break;
		case R.id.report_map_hotel:
			highlightItem(v, R.drawable.report_map_hotel_c);
			selectedIconRes = R.drawable.report_map_hotel;
			filterByType("4");
			break;
		case R.id.title_layout_back:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).back_To(v);
			}
			break;
		case R.id.report_map_navi:
			// routing is set just before launching and cleared in onResume, so repeated taps while
			// a launch is pending only show a toast.
			if(routing){
				CommonUtils.showToast("正在计算导航路线");
				return;
			}
			if (BaiduNaviManager.isNaviInited()) {
				routing = true;
				launchNavi(CoordinateType.GCJ02);
			} else {
				CommonUtils.showToast("导航初始化失败");
			}
			break;
		default:
			break;
		}
	}

	private void highlightItem(View itemView, int imgRes) {
		// The previous item gets its normal icon and black text back first. Each item view must
		// have an ImageView as child 0 and a TextView as child 1.
		if (selectedIcon != null && selectedIconRes != -1) {
			selectedIcon.setImageResource(selectedIconRes);
		}
		if (selectedText != null) {
			selectedText.setTextColor(Color.parseColor("#000000"));
		}
		selectedIcon = (ImageView) ((ViewGroup) itemView).getChildAt(0);
		selectedIcon.setImageResource(imgRes);
		selectedText = (TextView) ((ViewGroup) itemView).getChildAt(1);
		selectedText.setTextColor(Color.parseColor("#ff0000"));
	}

	private List<DataEntity> entities;

	/**
	 * Accepts one DataEntity or a List of them; any other object gives an empty list, which just
	 * clears the map.
	 */
	private void showMarkers(Object data) {
		if (mapView == null)
			return;
		if (markerBitmaps == null || markerBitmaps.length == 0
				|| markerBitmaps[0].isRecycled()) {
			loadMarkerBitmaps();
		}
		List<DataEntity> list = new ArrayList<DataEntity>();
		if (data instanceof DataEntity) {
			list.add((DataEntity) data);
		} else if (data instanceof List) {
			list.addAll((List<DataEntity>) data);
		}
		// Clears markers and any drawn route together. The navi button stays hidden until a new
		// route result arrives, and marker clicks go back to markerClickListener.
		baiduMap.clear();
		baiduMap.setOnMarkerClickListener(markerClickListener);
		overlayOptions.clear();
		naviButton.setVisibility(View.GONE);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DataEntity entity = list.get(i);
			// Entries without a location are skipped, but i still counts them, so the zIndex and
			// the first-entry centering use the position in the list.
			if (TextUtils.isEmpty(entity.location))
				continue;
			int type = 0;
			try {
				type = Integer.parseInt(entity.type);
			} catch (Exception e) {
			}
			// Each marker gets its own copy of the shared bitmap for its type, e.g. type "3" uses
			// markerBitmaps[2].
			Bitmap bitmap = Bitmap.createBitmap(markerBitmaps[type - 1]);
			// The location is "x,y" in either order, and the larger number is taken as longitude.
			// For "30.5,114.3", lon starts as 30.5 and lat as 114.3, so they are swapped to lat
			// 30.5 and lon 114.3.
			String[] locationPoint = entity.location.split(",");
			BitmapDescriptor descriptor = BitmapDescriptorFactory
					.fromBitmap(bitmap);
			double lon = Double.parseDouble(locationPoint[0]);
			double lat = Double.parseDouble(locationPoint[1]);
			if (!(lon > lat)) {
				double tmp = lat;
				lat = lon;
				lon = tmp;
			}
			// The map is animated to the first entry, then zoomToSpan below fits the view around
			// all the markers.
			if (i == 0) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(new LatLng(lat, lon));
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
			LatLng latLng = new LatLng(lat, lon);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", entity);
			// A higher zIndex keeps later markers above earlier ones. The entity travels in the
			// marker's extra info under the key "data".
			MarkerOptions ooMarker = new MarkerOptions().position(latLng)
					.icon(descriptor).zIndex(1000 + i).extraInfo(bundle);
			overlayOptions.add(ooMarker);
			baiduMap.addOverlay(ooMarker);
		}
		// A drawn route's overlay is replaced by the markers'.
		if (!(currentOverlay instanceof MarkerOverlayManager)) {
			currentOverlay = new MarkerOverlayManager(this, baiduMap);
		}
		currentOverlay.zoomToSpan();
	}

	/**
	 * Matches the type string exactly. When nothing matches, only a toast is shown and the markers
	 * already on the map stay.
	 */
	private void filterByType(String type) {
		List<DataEntity> filtered = new ArrayList<DataEntity>();
		for (DataEntity dataEntity : entities) {
			if (type.equals(dataEntity.type)) {
				filtered.add(dataEntity);
			}
		}
		if(filtered.isEmpty()){
			CommonUtils.showToast("暂无数据");
		}else{
			showMarkers(filtered);
		}
	}

	/**
	 * Reads the "list" array from the response and returns an empty list when it is missing. If
	 * the JSON breaks partway, the entries read so far are kept. Missing fields become "" through
	 * optString, so an entry without a location is later skipped by showMarkers.
	 */
	private List<DataEntity> parseEntities(String json) {
		List<DataEntity> entities = new ArrayList<DataEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					DataEntity entity = new DataEntity();
					JSONObject object = array.getJSONObject(i);
					entity.id = object.optString("id");
					entity.title = object.optString("title");
					entity.description = object.optString("des");
					entity.school = object.optString("school");
					entity.location = object.optString("location");
					entity.type = object.optString("type");
					entity.address = object.optString("address");
					entities.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entities;
	}

	OnClickListener infoWindowClickListener = new InfoWindowClickListener(
			this);

	/**
	 * Order matters: index 0 to 3 serve type codes "1" to "4".
	 */
	private static int[] markerDrawableIds = { R.drawable.report_map_b,
			R.drawable.report_map_r, R.drawable.report_map_m,
			R.drawable.report_map_h };

	/**
	 * Static, so the decoded bitmaps are shared by every instance and loaded only while the array
	 * is null.
	 */
	static Bitmap[] markerBitmaps;

	private void loadMarkerBitmaps() {
		if (markerBitmaps == null) {
			int size = markerDrawableIds.length;
			markerBitmaps = new Bitmap[size];
			for (int i = 0; i < size; i++) {
				markerBitmaps[i] = ((BitmapDrawable) getResources().getDrawable(
						markerDrawableIds[i])).getBitmap();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The location layer, the map view and the route search are released before the base
		// class's onDestroy.
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		routePlanSearch.destroy();
		super.onDestroy();
	}

	/**
	 * The app's own files dir, which other apps cannot write, because the navigation engine loads
	 * its native libraries from it; null when external storage is not mounted.
	 */
	private String getStoragePath() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return getActivity().getFilesDir().toString();
		} else {
			return null;
		}
	}

	/**
	 * Creates a "palmtrendsmap" folder under the storage path. It returns false only when there is
	 * no storage path or mkdir throws.
	 */
	private boolean prepareMapDir() {
		mapDirPath = getStoragePath();
		if (mapDirPath == null) {
			return false;
		}
		File f = new File(mapDirPath, "palmtrendsmap");
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private void initNavi() {
		// Both the native library path and the init directory resolve to <files dir>/palmtrendsmap.
		BaiduNaviManager.getInstance().setNativeLibraryPath(
				mapDirPath + "/" + "palmtrendsmap");
		BaiduNaviManager.getInstance().init(getActivity(), mapDirPath,
				"palmtrendsmap", new NaviInitCallback(this), null);
	}

	OnMarkerClickListener markerClickListener = new MarkerClickListener(
			this);

	/**
	 * Every callback updates the blue location dot, including callbacks without a usable fix.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mapView == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, null));
		baiduMap.setMyLocationData(locData);
		String lat = location.getLatitude() + "";
		// Double.MIN_VALUE (printed "4.9E-324") or 0.0 counts as no fix; the stored good fix is
		// kept.
		if ((Double.MIN_VALUE + "").equalsIgnoreCase(lat) || "0.0".equals(lat)) {
			// A dialog is only shown when none is already open. The checks go in order: location
			// off first, then network off, otherwise a retry prompt.
			if(CommonUtils.dialog==null || !CommonUtils.dialog.isShowing()){
				if(!AppUtil.isGpsEnabled(getActivity())){
					CommonUtils.showLocationDialog(getActivity(), "您的定位功能未开启", "设置", "取消", new LocationSettingsClickListener(this), new CancelDialogClickListener(this));
				}else if(!AppUtil.isNetworkConnected(getActivity())){
					CommonUtils.showLocationDialog(getActivity(), "您的网络未开启", "设置", "取消", new SettingsClickListener(this), new CloseDialogClickListener(this));
				}else{
					CommonUtils.showLocationDialog(getActivity(), "定位失败", "重试", "取消", new RestartLocationClickListener(this), new CloseDialogListener(this));
				}
			}
		} else {
			// Only a real fix updates currentLatLng. The first one centers the map and clears
			// firstLocate, which planRoute waits for.
			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (firstLocate) {
				firstLocate = false;
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		}
	}

	/**
	 * Mode 1 plans a driving route and mode 2 a walking route; any other value is ignored. Results
	 * arrive later in onGetDrivingRouteResult or onGetWalkingRouteResult.
	 */
	public void planRoute(int mode) {
		if (firstLocate) {
			CommonUtils.showToast("定位中，请稍候");
		} else if (destination != null) {
			PlanNode stNode = PlanNode.withLocation(currentLatLng);
			PlanNode enNode = PlanNode.withLocation(destination);
			if (mode == 1) {
				routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(stNode).to(enNode));
			} else if (mode == 2) {
				routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
			}
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// 获取驾车路线
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is drawn. The overlay takes over marker clicks until
			// showMarkers gives them back to markerClickListener.
			naviButton.setVisibility(View.VISIBLE);
			DrivingRouteOverlay overlay = new DrivingOverlay(this, baiduMap);
			currentOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// 获取步行路线
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			naviButton.setVisibility(View.VISIBLE);
			WalkingRouteOverlay overlay = new WalkingOverlay(this, baiduMap);
			currentOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * More than 1000 meters is shown in kilometers with two decimals, e.g. 1500 gives "1.50公里".
	 * Exactly 1000 stays as "1000米".
	 */
	protected String formatDistance(int distance) {
		if (distance > 1000) {
			DecimalFormat format = new DecimalFormat("0.00");
			return format.format(distance / 1000.0) + "公里";
		}
		return distance + "米";
	}

	/**
	 * Without a fix it shows a toast and restarts the location client instead of launching.
	 */
	private void launchNavi(CoordinateType type) {
		if(currentLatLng == null){
			CommonUtils.showToast("定位失败");
			locationClient.start();
		}else{
			// 将 BD09 坐标转换为 GCJ02 坐标
			BDLocation bdLoc = new BDLocation();
			bdLoc.setLatitude(currentLatLng.latitude);
			bdLoc.setLongitude(currentLatLng.longitude);
			// Both points are converted with the "bd09ll2gcj" conversion so they match the GCJ02
			// type given to the route nodes. bdLoced is reused for the destination after the start
			// node has been built.
			BDLocation bdLoced = LocationClient.getBDLocationInCoorType(bdLoc,
					"bd09ll2gcj");
			BNRoutePlanNode sNode = new BNRoutePlanNode(bdLoced.getLongitude(),
					bdLoced.getLatitude(), "我的位置", null, type);
			bdLoced.setLatitude(destination.latitude);
			bdLoced.setLongitude(destination.longitude);
			bdLoced = LocationClient.getBDLocationInCoorType(bdLoced,
					"bd09ll2gcj");
			BNRoutePlanNode eNode = new BNRoutePlanNode(bdLoced.getLongitude(),
					bdLoced.getLatitude(), "目的地", null, type);
			if (sNode != null && eNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(sNode);
				list.add(eNode);
				// Starts Baidu navigation from "my position" to the destination, with
				// RoutePlanCallback receiving the outcome.
				BaiduNaviManager.getInstance().launchNavigator(getActivity(),
						list, 1, true, new RoutePlanCallback(this));
			}
		}
	}
	
	boolean routing;

	@Override
	public void onResume() {
		super.onResume();
		// Clears the launch guard whenever the fragment comes back to the front, such as after the
		// navigator screen closes.
		routing = false;
	}
}

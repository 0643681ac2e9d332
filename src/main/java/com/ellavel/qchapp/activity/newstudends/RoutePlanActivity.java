/*
 * Plans routes from the user's position to one campus. initViews reads the campus from the
 * "destination" extra, turns its "a,b" location into a LatLng with the smaller number as latitude,
 * and creates a RoutePlanSearch that reports back to this activity. The first location fix starts
 * a transit search, whose route lines are flattened into list rows by parseRouteSteps and
 * formatDuration. Choosing car or walk, or tapping a transit row, opens MapActivity with the
 * campus and a searchType code: 1 for car, 2 for walking, row position plus 3 for transit.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.BaseLocationActivity;
import com.ellavel.qchapp.adapter.RoutePlanAdapter;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择前往哪个校区的路线规划
 * 
 */
public class RoutePlanActivity extends BaseLocationActivity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener, OnGetRoutePlanResultListener {
	/**
	 * Created and bound to this activity as listener in initViews, and released in onDestroy. It
	 * stays null when initViews finishes early.
	 */
	RoutePlanSearch routeSearch = null;
	/**
	 * Set in initViews once the coordinate order is normalized; openRouteByMode does nothing while
	 * it is null.
	 */
	private LatLng destinationLatLng;
	/**
	 * Campus passed in by SelectCampusActivity; its latlng field is rewritten in initViews and it
	 * is the object handed to every MapActivity launch.
	 */
	private DataEntity destination;
	private ListView routeListView;
	private RoutePlanAdapter routeAdapter;
	/**
	 * Backing list given to routeAdapter in initViews; transit results clear and refill this same
	 * list instead of replacing it.
	 */
	private List<DataEntity> routeEntities;

	/*
	 * 格式化时长
	 */
	public static String formatDuration(long duration) {// long型 ，单位：ms
		// Days are dropped by the modulo: 5,400,000 ms gives hours 1 and minutes 30, so
		// "约1小时30分钟"; 90,000,000 ms (25 h) gives only "约1小时".
		long hours = duration % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS;// 小时数
		long minutes = duration % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;// 分钟数
		StringBuffer sb = new StringBuffer();
		if (hours != 0) {
			sb.append(hours + "小时");
		}
		// Seconds are discarded, so a duration under one minute yields just "约".
		if (minutes != 0) {
			sb.append(minutes + "分钟");
		}
		return "约" + sb.toString();
	}

	/**
	 * 将源字符串中符合规则的部分依次拼接起来，再把其中的替换字符串依次替换为目标字符串。
	 * 
	 * @param sourceString
	 *            源字符串
	 * @param regex
	 *            提取规则
	 * @param toReplace
	 *            替换字符串
	 * @param replaceWith
	 *            目标字符串
	 * @return 提取后的字符串
	 */
	private String extractAndReplace(String sourceString, String regex, String[] toReplace, String[] replaceWith) {
		// Matches are joined with no separator, then each pair of strings is replaced in order, so
		// toReplace needs at least as many entries as replaceWith. Example: "步行200米…步行300米"
		// with "步行(.+?)米" gives "步行200米步行300米", which becomes "200;300;".
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sourceString);
		List<String> matches = new ArrayList<String>();
		String result = "";
		// find() scans left to right without overlapping matches; with no match the result stays
		// the empty string.
		while (matcher.find()) {
			matches.add(matcher.group());
			result += matcher.group();
		}
		// String.replace is literal, not regex, so toReplace entries need no escaping; pairs are
		// applied in array order.
		for (int i = 0; i < replaceWith.length; i++) {
			result = result.replace(toReplace[i], replaceWith[i]);
		}
		Log.e("result", result);
		return result;
	}

	/**
	 * 调用百度API，请求路线数据，并处理路线数据
	 * 
	 * @param mode
	 *            路径方式
	 */
	public void openRouteByMode(int mode) {
		// firstFix stays true until onReceiveLocation gets a location, and currentLatLng is only
		// set then, so nothing is planned before the first fix.
		if (firstFix) {
			CommonUtils.showToast("定位中，请稍候");
		} else if (destinationLatLng != null) {
			// These nodes are used only by the transit branch; car and walk just hand off to
			// MapActivity.
			PlanNode stNode = PlanNode.withLocation(currentLatLng);
			PlanNode enNode = PlanNode.withLocation(destinationLatLng);
			// 开车路线
			if (mode == R.id.select_campus_route_car) {
				// Car runs no search in this activity; it passes the campus and searchType 1 to
				// MapActivity.
				Intent intent = new Intent(this, MapActivity.class);
				// 将目标的latLng封装进DataEntity里
				intent.putExtra("latlng", destination);
				intent.putExtra("searchType", 1);
				startActivity(intent);
				AppUtil.slideLeftIn(RoutePlanActivity.this);
			}
			// 公交路线
			else if (mode == R.id.select_campus_route_bus) {
				// The transit search is asynchronous, and the loading view stays up until
				// onGetTransitRouteResult handles the answer. The city is fixed in the option
				// rather than taken from the location.
				showLoading();
				showStatus("路线规划中...");
				routeSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city("重庆").to(enNode));

			}
			// 步行路线
			else if (mode == R.id.select_campus_route_walk) {
				Intent intent = new Intent(this, MapActivity.class);
				// 将目标的latLng封装进DataEntity里
				intent.putExtra("latlng", destination);
				intent.putExtra("searchType", 2);
				startActivity(intent);
				AppUtil.slideLeftIn(RoutePlanActivity.this);
			}
		}
	}

	/**
	 * 把结果解析成公交路线需要的格式
	 * 
	 * @param result
	 *            路线各步骤说明拼接成的字符串
	 * @return 公交路线条目
	 */
	public DataEntity parseRouteSteps(String result) {
		// Example: "步行200米乘坐101路,经过5站步行300米" gives title = "101路" and description = "5站 ┃ 步行500米". split drops
		// the trailing empty piece left by each final ";"; a part that is absent leaves one empty
		// piece, which counts as 0.
		DataEntity entity = new DataEntity();
		String walkResult = extractAndReplace(result, "步行(.+?)米", new String[] { "步行", "米" }, new String[] { "", ";" });
		String[] walkParts = walkResult.split(";");
		String routeResult = extractAndReplace(result, "乘坐(.+?)经过", new String[] { "乘坐", ",经过" }, new String[] { "", ";" });
		// After the prefix is removed, alternatives become "/": "乘坐101路或102路,经过" ends as
		// "101路/102路;".
		routeResult = routeResult.replace(",", "/").replace("或", "/").replace("(", "").replace(")", "");
		String[] routeParts = routeResult.split(";");
		String stationResult = extractAndReplace(result, "经过(.+?)站", new String[] { "经过", "站" }, new String[] { "", ";" });
		String[] stationParts = stationResult.split(";");
		String routeLine = "";
		// Legs are joined with "→": "101路;202路;" splits into two parts and becomes "101路→202路".
		for (int i = 0; i < routeParts.length; i++) {
			if (i < routeParts.length - 1) {
				routeLine += routeParts[i] + "→";
			} else {
				routeLine += routeParts[i];
			}

		}
		entity.title = routeLine;
		int stationNum = 0;
		// Empty pieces are skipped, so a route with no stations or no walking sums to 0 instead of
		// failing to parse.
		for (int i = 0; i < stationParts.length; i++) {
			if (!stationParts[i].isEmpty()) {
				stationNum += Integer.parseInt(stationParts[i]);
			}
		}
		entity.description = stationNum + "站 ┃ ";
		int walkNum = 0;
		for (int i = 0; i < walkParts.length; i++) {
			if (!walkParts[i].isEmpty()) {
				walkNum += Integer.parseInt(walkParts[i]);
			}
		}
		entity.description += "步行" + walkNum + "米";
		return entity;
	}

	@Override
	protected void initViews() {
		// The loading status shown here stays until a transit result arrives or the activity
		// closes.
		setLoadingVisible(true);
		showStatus("路线规划中...");
		this.destination = getIntent().getParcelableExtra("destination");
		// A missing extra or a location that is not "number,number" throws. The catch then closes the
		// activity before any view is wired.
		try {
			String[] strLatLng = destination.location.split(",");
			double lat = Double.parseDouble(strLatLng[0]);
			double lng = Double.parseDouble(strLatLng[1]);
			// 较小的数值作为纬度，避免经纬度颠倒
			if (lat > lng) {
				destinationLatLng = new LatLng(lng, lat);
			} else {
				destinationLatLng = new LatLng(lat, lng);
			}

		} catch (Exception e) {
			finish();
			return;
		}
		// The normalized "lat,lng" string is written back, so every MapActivity launch carries the
		// corrected order.
		destination.latlng = destinationLatLng.latitude + "," + destinationLatLng.longitude;
		backButton = (TextView) findViewById(R.id.select_campus_route_back);
		routeListView = (ListView) findViewById(R.id.select_campus_route_listview);
		backButton.setOnClickListener(this);
		((RadioGroup) findViewById(R.id.select_campus_route_way))
				.setOnCheckedChangeListener(this);
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		routeEntities = new ArrayList<DataEntity>();
		routeAdapter = new RoutePlanAdapter(this, routeEntities);
		routeListView.setOnItemClickListener(this);
		// The list keeps its layout visibility until onGetTransitRouteResult has rows to show.
		routeListView.setAdapter(routeAdapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each new selection runs openRouteByMode with the button id; while locating it only shows
		// a toast.
		openRouteByMode(checkedId);
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener.
		switch (v.getId()) {
		case R.id.select_campus_route_back:
			back_To(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
	}

	@Override
	protected void onDestroy() {
		// This releases the search instance created in initViews, if it got that far.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有歧义
			return;
		}
		// On success this is the same hand-off as the car button, with searchType 1.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			Intent intent = new Intent(this, MapActivity.class);
			// 将目标的latLng封装进DataEntity里
			intent.putExtra("latlng", destination);
			intent.putExtra("searchType", 1);
			startActivity(intent);
			AppUtil.slideLeftIn(RoutePlanActivity.this);
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Any failure shows a toast and the empty state; an ambiguous address then returns, and
		// other errors skip the success branch.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			showEmpty();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有歧义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Old rows are cleared only on success, so a failed search leaves the previous list in
			// place.
			this.routeEntities.clear();
			// 正常返回路线结果
			List<TransitRouteLine> routeLines = result.getRouteLines();
			if (routeLines == null || routeLines.isEmpty()) {
				showEmpty();
				CommonUtils.showToast("没找到路线");
			} else {
				hideLoading();
				for (TransitRouteLine transitRouteLine : routeLines) {
					String allSteps = "";
					// Every step's instructions are concatenated with no separator, which is the
					// text parseRouteSteps scans.
					for (TransitStep step : transitRouteLine.getAllStep()) {
						allSteps += step.getInstructions();
						VehicleInfo vehicle = step.getVehicleInfo();
						if (vehicle != null) {
							// Vehicle title and station count are only logged; the row's counts
							// come from the instruction text.
							Log.e("info", vehicle.getTitle() + ":" + vehicle.getPassStationNum());
						}
					}
					DataEntity entity = parseRouteSteps(allSteps);
					// Example: a duration of 1800 times 1000 is 1,800,000 ms, so the row reads
					// "约30分钟 ┃ 5站 ┃ 步行500米".
					entity.description = formatDuration(transitRouteLine.getDuration() * 1000) + " ┃ " + entity.description;
					this.routeEntities.add(entity);
				}
			}

			// With no rows the list is neither refreshed nor shown; showEmpty has already run.
			if (!this.routeEntities.isEmpty()) {
				// 更新
				routeAdapter.notifyDataSetChanged();
				// 显示
				this.routeListView.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有歧义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			Intent intent = new Intent(this, MapActivity.class);
			// 将目标的latLng封装进DataEntity里
			intent.putExtra("latlng", destination);
			intent.putExtra("searchType", 2);
			startActivity(intent);
			AppUtil.slideLeftIn(RoutePlanActivity.this);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MapActivity.class);
		// 将目标的latLng封装进DataEntity里
		intent.putExtra("latlng", destination);
		// searchType从3起表示公交路线的索引
		intent.putExtra("searchType", position + 3);
		// Example: the first row (position 0) sends searchType 3, the third sends 5.
		startActivity(intent);
		AppUtil.slideLeftIn(RoutePlanActivity.this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// Every fix refreshes currentLatLng, the start point for later searches; only the
			// first one triggers a search.
			currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			if (firstFix) {
				firstFix = false;
				// 首次定位成功后按公交规划路线
				openRouteByMode(R.id.select_campus_route_bus);
			}
		}
	}
}

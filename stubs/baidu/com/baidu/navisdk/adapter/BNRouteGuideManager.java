// Stand-in for the Baidu navigation SDK class BNRouteGuideManager: own code written from the app's calls, not the maker's.
// No guidance engine: the guide view names the start and the end of the route BaiduNaviManager.launchNavigator
// planned last, with their coordinates and the straight-line distance between them.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import java.util.Locale;

public class BNRouteGuideManager {
	private static final BNRouteGuideManager instance = new BNRouteGuideManager();

	public static BNRouteGuideManager getInstance() {
		return instance;
	}

	/** listener stands for the SDK's OnNavigationListener (guidance end); the app passes null. */
	public View onCreate(Activity activity, Object listener) {
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().route;
		BNRoutePlanNode start = route.get(0), end = route.get(route.size() - 1);
		TextView view = new TextView(activity);
		view.setPadding(32, 32, 32, 32);
		view.setTextSize(18);
		view.setText(String.format(Locale.ROOT, "起点：%s（%.5f,%.5f）\n终点：%s（%.5f,%.5f）\n全程约%d米", start.name, start.latitude,
				start.longitude, end.name, end.latitude, end.longitude,
				(int) DistanceUtil.getDistance(new LatLng(start.latitude, start.longitude), new LatLng(end.latitude, end.longitude))));
		return view;
	}
}

// Stand-in for the Baidu map SDK class RoutePlanSearch: own code written from the app's calls, not the maker's.
// No route server here: one route line is computed from the two nodes (straight-line distance, duration
// at the mode's speed) and answered on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
	/** Speeds in metres per second. */
	private static final double WALKING = 1.2, DRIVING = 30 / 3.6, TRANSIT = 20 / 3.6;
	/** Metres between two bus stops. */
	private static final int STOP_SPACING = 800;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Sets the result's error and returns the distance in metres between the nodes. */
	private static int measure(SearchResult result, PlanNode from, PlanNode to) {
		boolean found = from.location != null && to.location != null;
		result.error = found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return found ? (int) DistanceUtil.getDistance(from.location, to.location) : 0;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		int metres = measure(result, option.from, option.to);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.lines.add(new DrivingRouteLine(option.from.location, option.to.location,
					Collections.singletonList(new RouteStep("驾车" + metres + "米到达终点")), (int) (metres / DRIVING)));
		}
		handler.post(() -> listener.onGetDrivingRouteResult(result));
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult();
		int metres = measure(result, option.from, option.to);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.lines.add(new WalkingRouteLine(option.from.location, option.to.location,
					Collections.singletonList(new RouteStep("步行" + metres + "米到达终点")), (int) (metres / WALKING)));
		}
		handler.post(() -> listener.onGetWalkingRouteResult(result));
		return true;
	}

	/** Walk to a stop, ride the bus past a stop every STOP_SPACING metres, walk from the last stop. */
	public boolean transitSearch(TransitRoutePlanOption option) {
		// The option's city is never read here, while the SDK's transit search is bound to that
		// city.
		TransitRouteResult result = new TransitRouteResult();
		int metres = measure(result, option.from, option.to);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int walk = Math.min(500, metres / 10);
			int ride = metres - 2 * walk;
			int stations = Math.max(1, Math.round(ride / (float) STOP_SPACING));
			result.lines.add(new TransitRouteLine(option.from.location, option.to.location, Arrays.asList(
					new TransitStep("步行" + walk + "米到达上车站", null),
					new TransitStep("乘坐公交,经过" + stations + "站到达下车站", new VehicleInfo("公交", stations)),
					new TransitStep("步行" + walk + "米到达终点", null)), (int) (2 * walk / WALKING + ride / TRANSIT)));
		}
		handler.post(() -> listener.onGetTransitRouteResult(result));
		return true;
	}

	/** Results not yet delivered are dropped. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}

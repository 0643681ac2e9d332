// Stand-in for the Baidu map SDK class WalkingRouteLine: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<RouteStep> {
	WalkingRouteLine(LatLng starting, LatLng terminal, List<RouteStep> steps, int duration) {
		super(starting, terminal, steps, duration);
	}
}

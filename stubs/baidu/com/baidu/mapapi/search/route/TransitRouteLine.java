// Stand-in for the Baidu map SDK class TransitRouteLine: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(LatLng starting, LatLng terminal, List<TransitStep> steps, int duration) {
		super(starting, terminal, steps, duration);
	}

	public static class TransitStep extends RouteStep {
		/** Null for a walking step. */
		private final VehicleInfo vehicleInfo;

		TransitStep(String instructions, VehicleInfo vehicleInfo) {
			super(instructions);
			this.vehicleInfo = vehicleInfo;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}

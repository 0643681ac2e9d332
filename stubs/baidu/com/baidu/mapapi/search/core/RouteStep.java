// Stand-in for the Baidu map SDK class RouteStep: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.core;

/** One leg of a route line, described in words. */
public class RouteStep {
	private final String instructions;

	public RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}

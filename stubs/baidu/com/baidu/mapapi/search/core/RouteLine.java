// Stand-in for the Baidu map SDK class RouteLine: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final LatLng starting;
	private final LatLng terminal;
	private final List<T> steps;
	/** Seconds. */
	private final int duration;

	protected RouteLine(LatLng starting, LatLng terminal, List<T> steps, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
		this.duration = duration;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDuration() {
		return duration;
	}
}

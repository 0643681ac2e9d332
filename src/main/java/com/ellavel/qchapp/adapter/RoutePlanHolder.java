/*
 * Caches a route row's line name and detail views, with a back-reference to its adapter.
 */
package com.ellavel.qchapp.adapter;

import android.widget.TextView;

class RoutePlanHolder{
	
	final RoutePlanAdapter adapter;
	
	RoutePlanHolder(RoutePlanAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * 线路名
	 */
	TextView lineNameView;
	
	/**
	 * 线路详情
	 */
	TextView detailView;
	
}

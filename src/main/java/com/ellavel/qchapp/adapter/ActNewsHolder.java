/*
 * Holds one news row's views so that a recycled row can skip its findViewById lookups.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one row, with a back reference to the owning NewsListAdapter.
 */
class ActNewsHolder{
	ImageView iconView;
	TextView titleView;
	TextView dateView;
	TextView statusView;
	TextView countView;
	
	final NewsListAdapter adapter;

	ActNewsHolder(NewsListAdapter adapter) {
		this.adapter = adapter;
	}
	
}

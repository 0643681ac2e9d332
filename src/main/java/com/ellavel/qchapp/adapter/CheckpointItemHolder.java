/*
 * Groups the three views of a check-point row with a back-reference to the adapter that built it.
 */
package com.ellavel.qchapp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CheckpointItemHolder{
	TextView titleView;
	TextView numView;
	LinearLayout pointLayout;
	
	final CheckpointAdapter adapter;

	CheckpointItemHolder(CheckpointAdapter adapter) {
		this.adapter = adapter;
	}
	
}

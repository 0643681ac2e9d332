/*
 * Opens the thematic list screen for the adapter's current header, passing the header's id and
 * status as extras.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.ThematicListActivity;

class ThematicListClickListener implements View.OnClickListener {
	final  NewsListAdapter adapter;

	ThematicListClickListener(  NewsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(adapter.context, ThematicListActivity.class);
		it.putExtra("hdId", adapter.header.getId());
		it.putExtra("status", adapter.header.getStatus());
		adapter.context.startActivity(it);
		// The adapter's context must be an Activity for this animation cast.
		AppUtil.slideLeftIn((Activity) adapter.context);
	}
}

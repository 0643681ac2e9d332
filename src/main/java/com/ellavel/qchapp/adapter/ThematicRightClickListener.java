/*
 * Handles a click on the right cell of a ThematicGridAdapter row, where the tag decodes to an odd
 * index 2r+1. It marks that entry read under "z" plus its id and refreshes the grid to recolour
 * it. It then opens ActContActivity with the id as "hdId", which needs an Activity context.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.ActContActivity;
import com.ellavel.qchapp.cache.AppDatabase;

class ThematicRightClickListener implements View.OnClickListener{
	final ThematicGridAdapter adapter;
	ThematicRightClickListener(ThematicGridAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		int no=(Integer)v.getTag()-adapter.thematics.size();
		
		//标为已读
		AppDatabase.getInstance().markReaded("z"+adapter.thematics.get(no).getId());
		adapter.notifyDataSetChanged();
		Intent in=new Intent(adapter.context,ActContActivity.class);
		in.putExtra("hdId", adapter.thematics.get(no).getId());
		adapter.context.startActivity(in);
		AppUtil.slideLeftIn((Activity) adapter.context);
	}
	
}

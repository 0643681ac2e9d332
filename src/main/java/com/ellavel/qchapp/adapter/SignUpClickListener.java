/*
 * Opens BaoMingActivity for the header of a NewsListAdapter, passes the whole header entity under
 * "cont" and slides the new screen in. The adapter's context must be an Activity for the cast.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.BaoMingActivity;

//点击事件，跳转到报名页面
	class SignUpClickListener implements View.OnClickListener{

			final NewsListAdapter adapter;
			
			SignUpClickListener(NewsListAdapter adapter)
			{
				this.adapter=adapter;
			}
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(adapter.context,BaoMingActivity.class);
				in.putExtra("cont",adapter.header);
				adapter.context.startActivity(in);
				AppUtil.slideLeftIn((Activity) adapter.context);
			}
	}

/*
 * Runs on the Looper of the thread that created it and applies results sent by EnrollActivity's
 * background work. Every message first hides the loading layout and any showing progress dialog,
 * then what picks the update.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.SimpleTextAdapter;

class EnrollHandler extends Handler {
	final EnrollActivity activity;

	EnrollHandler(EnrollActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
			activity.loadingLayout.setVisibility(View.GONE);
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// 3: 班级已加载, 弹出框打开时再 setItems
		switch (msg.what) {
		case 2:
			// Builds the popup list from the activity's faculties, so that list must be filled
			// before message 2 is sent.
			activity.popupAdapter = new SimpleTextAdapter(activity, activity.faculties);
			activity.popupList.setAdapter(activity.popupAdapter);
			break;
		case 101:
			Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show();
			break;
		case 102:
			// Shows the text the activity stored in registerFailMsg before sending 102.
			Toast.makeText(activity, activity.registerFailMsg, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			AppUtil.slideRightIn(activity);
			break;
		}
	}
}

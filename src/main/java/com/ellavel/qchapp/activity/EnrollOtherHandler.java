/*
 * Turns the result codes that EnrollOtherRunnable posts into feedback for EnrollOtherActivity, on
 * the thread whose Looper the no-argument Handler constructor picks up. Every message first hides
 * the loading layout and any showing progress dialog, then shows a toast.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellavel.libary.util.AppUtil;

class EnrollOtherHandler extends Handler {
	final EnrollOtherActivity activity;

	EnrollOtherHandler(EnrollOtherActivity activity) {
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
		switch (msg.what) {
		case 101:
			Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show();
			break;
		case 102:
			// Code 102 shows failMessage, which the runnable fills from the server's msg field;
			// after a parse error it keeps whatever text it held before.
			Toast.makeText(activity, activity.failMessage, Toast.LENGTH_SHORT).show();
			break;
		// Code 4 is the runnable's success code: after the toast the activity finishes, and the
		// slide-right transition is then applied to it.
		case 4:
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			AppUtil.slideRightIn(activity);
			break;
		}
	}
}

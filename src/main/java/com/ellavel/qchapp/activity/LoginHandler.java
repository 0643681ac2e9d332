/*
 * Receives LoginRunnable's result and dismisses the progress dialog for every message. Code 1
 * opens MainActivity and closes the login screen; code 101 shows activity.response as a toast.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ellavel.libary.util.AppUtil;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			Intent it = new Intent(activity, MainActivity.class);
			activity.startActivity(it);
			activity.finish();
			AppUtil.slideLeftIn(activity);
			break;
		case 101:
			AppUtil.showToast(activity.response, activity);
			break;
		}
	}
}

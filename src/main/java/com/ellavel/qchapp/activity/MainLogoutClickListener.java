/*
 * Logs the user out by overwriting every stored profile key with an empty string, closing the
 * shared CommonUtils dialog, and replacing MainActivity with LoginActivity.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

class MainLogoutClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainLogoutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keys are overwritten rather than removed, so later reads get an empty value.
		// user_email2 is cleared here even though LoginRunnable does not write it.
		SharedPrefs.putString("user_id", "");
		SharedPrefs.putString("user_name", "");
		SharedPrefs.putString("user_email1", "");
		SharedPrefs.putString("user_email2", "");
		SharedPrefs.putString("user_sex", "");
		SharedPrefs.putString("user_school_id", "");
		SharedPrefs.putString("user_school_name", "");
		SharedPrefs.putString("user_yx_id", "");
		SharedPrefs.putString("user_yx_name", "");
		SharedPrefs.putString("user_class_id", "");
		SharedPrefs.putString("user_class_name", "");
		SharedPrefs.putString("user_phone", "");
		SharedPrefs.putString("user_student_id", "");
		SharedPrefs.putString("user_idnumber", "");
		SharedPrefs.putString("user_blood", "");
		SharedPrefs.putString("user_good", "");
		SharedPrefs.putString("user_qq", "");
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		// LoginActivity is started and MainActivity then finished, so MainActivity leaves the back
		// stack and Back from the login screen does not return to it.
		Intent itLogout = new Intent(activity, LoginActivity.class);
		activity.startActivity(itLogout);
		activity.finish();
	}
}

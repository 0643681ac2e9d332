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
		SharedPrefs.putString2("user_id", "");
		SharedPrefs.putString2("user_name", "");
		SharedPrefs.putString2("user_email1", "");
		SharedPrefs.putString2("user_email2", "");
		SharedPrefs.putString2("user_sex", "");
		SharedPrefs.putString2("user_school_id", "");
		SharedPrefs.putString2("user_school_name", "");
		SharedPrefs.putString2("user_yx_id", "");
		SharedPrefs.putString2("user_yx_name", "");
		SharedPrefs.putString2("user_class_id", "");
		SharedPrefs.putString2("user_class_name", "");
		SharedPrefs.putString2("user_phone", "");
		SharedPrefs.putString2("user_student_id", "");
		SharedPrefs.putString2("user_idnumber", "");
		SharedPrefs.putString2("user_blood", "");
		SharedPrefs.putString2("user_good", "");
		SharedPrefs.putString2("user_qq", "");
		if (CommonUtils.dialog != null && CommonUtils.dialog.isShowing()) {
			CommonUtils.dialog.cancel();
		}
		Intent itLogout = new Intent(activity, LoginActivity.class);
		activity.startActivity(itLogout);
		activity.finish();
	}
}

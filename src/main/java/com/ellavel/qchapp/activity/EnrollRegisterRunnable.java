/*
 * Runs the same request-and-report flow as the short registration, but for the full student form
 * with action "reg", reading the profile fields from EnrollActivity. It rebuilds postParams, posts
 * them, parses the JSON reply and sends code 4 on success or 102 on failure to activity.handler,
 * leaving the server's msg in registerFailMsg.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.util.CommonUtils;

class EnrollRegisterRunnable implements Runnable {
	final EnrollActivity activity;

	EnrollRegisterRunnable(EnrollActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A fresh list on each run keeps fields from an earlier attempt from being sent again.
		activity.postParams = new ArrayList<>();
		activity.postParams.add(new BasicNameValuePair("name", activity.name));
		activity.postParams.add(new BasicNameValuePair("sex", activity.gender));
		activity.postParams.add(new BasicNameValuePair("school", "4"));
		activity.postParams.add(new BasicNameValuePair("faculty", activity.facultyId));
		activity.postParams.add(new BasicNameValuePair("classid", activity.classId));
		activity.postParams.add(new BasicNameValuePair("email", activity.email));
		activity.postParams.add(new BasicNameValuePair("password", AppUtil.md5(activity.password)));
		activity.postParams.add(new BasicNameValuePair("mobile", activity.phone));
		activity.postParams.add(new BasicNameValuePair("studentid", activity.studentId));
		activity.postParams.add(new BasicNameValuePair("idnumber", activity.idCard));
		// The server keys blood and good carry the activity's school and dorm values;
		// LoginRunnable reads those same keys back into user_blood and user_good.
		activity.postParams.add(new BasicNameValuePair("blood", activity.school));
		activity.postParams.add(new BasicNameValuePair("good", activity.dorm));
		activity.postParams.add(new BasicNameValuePair("qq", activity.qq));
		String result = CommonUtils.postParams("http://api.campus-service.example/api_v2.php?", activity.postParams, activity, "reg");
		Message msg = new Message();
		try {
			JSONObject resJs = new JSONObject(result);
			// As in EnrollOtherRunnable, code must be the string "1". A success reply that lacks
			// msg throws before what is set to 4, so it is reported as 102.
			if ("1".equals(resJs.opt("code"))) {
				activity.registerFailMsg = resJs.getString("msg");
				msg.what = 4;
			} else {
				activity.registerFailMsg = resJs.getString("msg");
				msg.what = 102;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 102;
		}
		activity.handler.sendMessage(msg);
	}
}

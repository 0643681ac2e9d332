/*
 * Builds the short registration form, posts it through CommonUtils.postParams with action "oreg",
 * and reports the outcome to EnrollOtherActivity's handler. It reads name, email, password, phone
 * and qq from the activity and writes params and failMessage back, so the handler reads
 * failMessage only after this run has set it.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.util.CommonUtils;

class EnrollOtherRunnable implements Runnable {
	final EnrollOtherActivity activity;

	EnrollOtherRunnable(EnrollOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.params = new ArrayList<>();
		activity.params.add(new BasicNameValuePair("name", activity.name));
		activity.params.add(new BasicNameValuePair("school", "4"));
		activity.params.add(new BasicNameValuePair("email", activity.email));
		// Only the MD5 of the password goes into the form.
		activity.params.add(new BasicNameValuePair("password", AppUtil.md5(activity.password)));
		activity.params.add(new BasicNameValuePair("mobile", activity.phone));
		activity.params.add(new BasicNameValuePair("qq", activity.qq));
		String result = CommonUtils.postParams("http://api.campus-service.example/api_v2.php?", activity.params, activity, "oreg");
		Message msg = new Message();
		try {
			JSONObject resJs = new JSONObject(result);
			// Only a JSON string "1" matches, because opt returns an Integer for a numeric 1, and
			// Integer never equals a String.
			if ("1".equals(resJs.opt("code"))) {
				activity.failMessage = resJs.getString("msg");
				msg.what = 4;
			} else {
				activity.failMessage = resJs.getString("msg");
				msg.what = 102;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 102;
		}
		activity.handler.sendMessage(msg);
	}
}

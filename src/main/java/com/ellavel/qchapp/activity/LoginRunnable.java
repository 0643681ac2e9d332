/*
 * Sends the login name, hashed password and logintype flag with action "login". On a success reply
 * it copies the returned user profile into SharedPrefs before posting code 1 to LoginActivity's
 * handler. Any other reply posts 101, with the server msg left in activity.response. The keys
 * written here are the ones MainLogoutClickListener blanks on logout.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

class LoginRunnable implements Runnable {
	final LoginActivity activity;

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.params = new ArrayList<>();
		activity.params.add(new BasicNameValuePair("name", activity.name));
		activity.params.add(new BasicNameValuePair("password", AppUtil.md5(activity.password)));
		activity.params.add(new BasicNameValuePair("logintype", activity.outsiderFlag));
		String result = CommonUtils.postParams("http://api.campus-service.example/api_v2.php?", activity.params, activity, "login");
		Message msg = new Message();
		try {
			JSONObject resJs = new JSONObject(result);
			// code must be the JSON string "1"; a numeric 1 fails the equals test and takes the
			// else branch.
			if ("1".equals(resJs.opt("code"))) {
				JSONObject list = resJs.getJSONObject("list");
				SharedPrefs.putString("user_id", list.getString("id"));
				SharedPrefs.putString("user_name", list.getString("truename"));
				SharedPrefs.putString("user_email1", list.getString("email"));
				// Only an exact "m" gets the first label; any other value, such as "f", is stored
				// as the second.
				if (list.getString("sex").equals("m")) {
					SharedPrefs.putString("user_sex", "男");
				} else {
					SharedPrefs.putString("user_sex", "女");
				}
				SharedPrefs.putString("user_school_id", list.getString("school"));
				SharedPrefs.putString("user_school_name", list.getString("schoolname"));
				SharedPrefs.putString("user_yx_id", list.getString("faculty"));
				SharedPrefs.putString("user_yx_name", list.getString("facultyname"));
				SharedPrefs.putString("user_class_id", list.getString("classid"));
				SharedPrefs.putString("user_class_name", list.getString("classname"));
				SharedPrefs.putString("user_phone", list.getString("mobile"));
				SharedPrefs.putString("user_student_id", list.getString("studentid"));
				SharedPrefs.putString("user_idnumber", list.getString("idnumber"));
				SharedPrefs.putString("user_blood", list.getString("blood"));
				SharedPrefs.putString("user_good", list.getString("good"));
				SharedPrefs.putString("user_qq", list.getString("qq"));
				msg.what = 1;
			} else {
				activity.response = resJs.getString("msg");
				msg.what = 101;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 101;
		}
		activity.handler.sendMessage(msg);
	}
}

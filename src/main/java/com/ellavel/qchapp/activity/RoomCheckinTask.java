package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class RoomCheckinTask implements Runnable {
	final RoomReservaActivity activity;
	private final String action;

	RoomCheckinTask(RoomReservaActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void run() {
		// params lives on the activity and is rebuilt for every request, so each task replaces
		// whatever list was there before.
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("rid", activity.roomId));
		activity.params.add(new BasicNameValuePair("status", activity.checkState));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		String result = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity, "studycheck");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(result);
			// opt returns the raw value, and String.equals only matches a JSON string "1", so a
			// numeric 1 in the reply falls to the failure branch.
			if ("1".equals(jsonobject.opt("code"))) {
				activity.checkedSeatId = jsonobject.getString("list");
				if (action.equals("\u7b7e\u5230"))
					message.what = 6;
				else
					message.what = 7;
			} else {
				activity.errorMessage = jsonobject.getString("msg");
				if (action.equals("\u7b7e\u5230"))
					message.what = 5;
				else
					message.what = 11;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// When the reply can't be parsed, for example a non-JSON body, the error text is the
			// action string followed by a fixed suffix.
			activity.errorMessage = (new StringBuilder(String.valueOf(action)))
					.append("\u5931\u8d25").toString();
			if (action.equals("\u7b7e\u5230"))
				message.what = 5;
			else
				message.what = 11;
		}
		// Every path reaches this line, so the handler gets exactly one message per run.
		activity.handler.sendMessage(message);
	}
}

package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class RoomOrderTask implements Runnable {
	final RoomReservaActivity activity;
	private final String orderId;
	private final int position;

	RoomOrderTask(RoomReservaActivity roomreservaactivity, String s, int i) {
		activity = roomreservaactivity;
		orderId = s;
		position = i;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("id", orderId));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		String s = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity, "studyorder");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(s);
			if ("1".equals(jsonobject.opt("code"))) {
				((RoomCont) activity.seats.get(position)).setState("2");
				((RoomCont) activity.seats.get(position))
						.setUId(SharedPrefs.getString("user_id"));
				message.what = 4;
			} else {
				activity.sessionTag = jsonobject.getString("msg");
				message.what = 3;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.sessionTag = "\u9884\u7ea6\u5931\u8d25";
			message.what = 3;
		}
		activity.handler.sendMessage(message);
	}
}

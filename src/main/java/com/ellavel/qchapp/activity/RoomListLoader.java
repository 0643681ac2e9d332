package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomListLoader implements Runnable {
	final RoomReservaActivity activity;

	RoomListLoader(RoomReservaActivity roomreservaactivity) {
		activity = roomreservaactivity;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("id", activity.roomId));
		System.err.println((new StringBuilder(
				String.valueOf(SharedPrefs.getString("user_id"))))
				.append(" -- ").append(activity.userId).toString());
		String s = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity, "studyroom");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(s);
			if ("1".equals(jsonobject.opt("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject1 = jsonarray.getJSONObject(i);
					RoomCont roomcont = new RoomCont();
					roomcont.setId(jsonobject1.getString("id"));
					roomcont.setRow(jsonobject1.getString("row"));
					roomcont.setCol(jsonobject1.getString("col"));
					roomcont.setState(jsonobject1.getString("active"));
					roomcont.setUId(jsonobject1.getString("active_uid"));
					roomcont.setUName(jsonobject1.getString("active_uname"));
					roomcont.setUTime(jsonobject1.getString("active_time"));
					activity.count = jsonobject1.getInt("ordertime");
					activity.maxCount = jsonobject1.getInt("usetime");
					if (jsonobject1.getString("active_uid").equals(activity.userId))
						activity.pending = true;
					activity.seats.add(roomcont);
				}

				message.what = 2;
			} else {
				activity.sessionTag = jsonobject.getString("msg");
				message.what = 1;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.sessionTag = "\u83b7\u53d6\u5931\u8d25";
			message.what = 1;
		}
		activity.handler.sendMessage(message);
	}
}

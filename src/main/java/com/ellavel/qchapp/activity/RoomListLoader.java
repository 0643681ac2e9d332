/*
 * Fetches the seats of activity.roomId from the "studyroom" action and turns each list entry into
 * a RoomCont that is appended to activity.seats. While parsing, it also records the order and use
 * minutes and sets hasSeat when a seat's active_uid matches userId. The handler then gets message
 * 2, or message 1 with errorMessage filled in.
 */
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

	RoomListLoader(RoomReservaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("id", activity.roomId));
		// Prints the stored user id next to activity.userId to standard error; the hasSeat check
		// below compares against activity.userId, not the stored value.
		System.err.println((new StringBuilder(
				String.valueOf(SharedPrefs.getString("user_id"))))
				.append(" -- ").append(activity.userId).toString());
		String result = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity, "studyroom");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(result);
			if ("1".equals(jsonobject.opt("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("list");
				// seats is only appended to here and never cleared, so running again without
				// resetting it lists every seat twice.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject item = jsonarray.getJSONObject(i);
					RoomCont seat = new RoomCont();
					seat.setId(item.getString("id"));
					seat.setRow(item.getString("row"));
					seat.setCol(item.getString("col"));
					seat.setState(item.getString("active"));
					seat.setUId(item.getString("active_uid"));
					seat.setUName(item.getString("active_uname"));
					seat.setUTime(item.getString("active_time"));
					// Every item overwrites these two fields, so the last entry's ordertime and
					// usetime are the ones kept; an empty list leaves their earlier values.
					activity.orderMinutes = item.getInt("ordertime");
					activity.useMinutes = item.getInt("usetime");
					if (item.getString("active_uid").equals(activity.userId))
						activity.hasSeat = true;
					// A missing key in a later item throws JSONException, so seats added before it
					// stay in the list while message 1 reports failure.
					activity.seats.add(seat);
				}

				message.what = 2;
			} else {
				activity.errorMessage = jsonobject.getString("msg");
				message.what = 1;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.errorMessage = "\u83b7\u53d6\u5931\u8d25";
			message.what = 1;
		}
		activity.handler.sendMessage(message);
	}
}

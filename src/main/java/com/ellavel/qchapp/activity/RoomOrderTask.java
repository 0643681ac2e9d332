/*
 * Reserves one seat through the "studyorder" action, sending the seat id and the stored user id.
 * On success it marks the entry at position in activity.seats with state "2" and the current user,
 * then sends message 4. Failures set errorMessage and send message 3.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class RoomOrderTask implements Runnable {
	final RoomReservaActivity activity;
	private final String seatId;
	private final int position;

	RoomOrderTask(RoomReservaActivity activity, String seatId, int position) {
		this.activity = activity;
		this.seatId = seatId;
		this.position = position;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("id", seatId));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		String result = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity, "studyorder");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(result);
			if ("1".equals(jsonobject.opt("code"))) {
				// Edits the activity's list from this worker thread; position must still point at
				// the seat whose id was sent.
				activity.seats.get(position).setState("2");
				activity.seats.get(position)
						.setUId(SharedPrefs.getString("user_id"));
				message.what = 4;
			} else {
				activity.errorMessage = jsonobject.getString("msg");
				message.what = 3;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// Used when the reply isn't valid JSON, and also when a failure reply has no msg
			// field.
			activity.errorMessage = "\u9884\u7ea6\u5931\u8d25";
			message.what = 3;
		}
		activity.handler.sendMessage(message);
	}
}

/*
 * Sends a vote for the current work to the "activityvote" action and posts the outcome to the
 * activity's handler. It sends 2 on success, and 1 on a rejected vote or a parse failure. When
 * withDevice is true, the stored IMEI value is added as deviceid.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ThematicVoteTask implements Runnable {
	final ThematicContActivity activity;
	private final boolean withDevice;

	ThematicVoteTask(ThematicContActivity thematiccontactivity, boolean withDevice) {
		activity = thematiccontactivity;
		this.withDevice = withDevice;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs
				.getString("user_id")));
		activity.params.add(new BasicNameValuePair("id", activity.actCont.getId()));
		if (withDevice)
			activity.params.add(new BasicNameValuePair("deviceid", SharedPrefs
					.getString("IMEI")));
		String result = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity,
				"activityvote");
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(result);
			// getString turns a numeric code into text, so both 1 and "1" count as success here,
			// unlike the opt-based checks in the room tasks.
			if (jsonobject.getString("code").equals("1"))
				message.what = 2;
			else {
				activity.voteFailed = jsonobject.getString("msg");
				message.what = 1;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// voteFailed is left unchanged on a parse error, so the failure toast shows whatever
			// text was stored before.
			message.what = 1;
		}
		activity.handler.sendMessage(message);
	}
}

/*
 * Reports a view of the current work to the "worksview" action, sending its id and the stored user
 * id. The reply is ignored and no handler message is sent.
 */
package com.ellavel.qchapp.activity;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class ThematicViewTask implements Runnable {
	final ThematicContActivity activity;

	ThematicViewTask(ThematicContActivity thematiccontactivity) {
		activity = thematiccontactivity;
	}

	@Override
	public void run() {
		activity.params = new ArrayList();
		activity.params.add(new BasicNameValuePair("id", activity.actCont.getId()));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		CommonUtils.postParams("http://api.campus.example/api_v2.php?",
				activity.params, activity, "worksview");
	}
}

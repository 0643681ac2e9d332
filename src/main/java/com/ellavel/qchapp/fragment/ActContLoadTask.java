/*
 * Runs off the main thread. It posts the order type and a fixed sid under the "schoolteamlist"
 * action, parses the reply straight into thematicList through ThematicLoadTask.parseThematics, and
 * sends 1 or 101.
 */
package com.ellavel.qchapp.fragment;

import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求社团列表，结果加入 thematicList 后通知 handler
 */
class ActContLoadTask implements Runnable {
	final ActContFragment fragment;

	ActContLoadTask(ActContFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.params = new ArrayList<BasicNameValuePair>();
		fragment.params.add(new BasicNameValuePair("order", fragment.orderType.typeStr));
		fragment.params.add(new BasicNameValuePair("sid", "4"));
		String results = CommonUtils.postParams("http://api.campus.example/api_v2.php?", fragment.params,
				fragment.getActivity(), "schoolteamlist");
		// Items parsed before a JSON error stay in thematicList.
		fragment.handler.sendEmptyMessage(ThematicLoadTask.parseThematics(results, fragment.thematicList) ? 1 : 101);
	}
}

/*
 * Runs off the main thread. It posts the column tag, page number, page size 20 and order type
 * under the "noticelist" action, then appends each parsed NoticeCont to entries. It sends 1 for
 * the first page, 2 for a later one, or 101.
 */
package com.ellavel.qchapp.fragment;

import android.os.Message;

import com.ellavel.qchapp.entity.NoticeCont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求通知公告列表（tag 即栏目 sa），结果加入 entries 后通知 handler
 */
class NoticeLoadTask implements Runnable {
	final NoticeFragment fragment;

	NoticeLoadTask(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.params = new ArrayList<BasicNameValuePair>();
		fragment.params.add(new BasicNameValuePair("sa", fragment.tag));
		fragment.params.add(new BasicNameValuePair("page", fragment.page + ""));
		// The page size 20 must match the page * 20 end check in NoticeHandler.
		fragment.params.add(new BasicNameValuePair("offset", "20"));
		fragment.params.add(new BasicNameValuePair("order", fragment.orderType.typeStr));
		String results = CommonUtils.postParams("http://api.campus.example/api_v2.php?", fragment.params,
				fragment.getActivity(), "noticelist");
		Message msg = new Message();
		try {
			JSONObject object = new JSONObject(results);
			// opt returns the raw value, so only a JSON string "1" passes. A numeric 1 is an
			// Integer and gives 101.
			if ("1".equals(object.opt("code"))) {
				JSONArray arr = object.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject j = arr.getJSONObject(i);
					NoticeCont notice = new NoticeCont();
					notice.setId(j.getString("id"));
					notice.setIcon(j.getString("icon"));
					notice.setTitle(j.getString("title"));
					notice.setDes(j.getString("des"));
					notice.setQuote(j.getString("quote"));
					notice.setUrl(j.getString("url"));
					notice.setAddtime(j.getString("adddate"));
					notice.setTimestamp(j.getString("timestamp"));
					// A missing field throws JSONException and yields 101, but notices appended
					// before it stay in entries.
					fragment.entries.add(notice);
				}
				msg.what = fragment.page == 1 ? 1 : 2;
			} else {
				msg.what = 101;
			}
		} catch (JSONException e) {
			msg.what = 101;
		}
		fragment.handler.sendMessage(msg);
	}
}

/*
 * Fetches one page of 20 activities under the "activitylist" action and reports the result to
 * ThematicHandler as 1, 2 or 101. ActContLoadTask also uses parseThematics for its own list.
 */
package com.ellavel.qchapp.fragment;

import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求专题活动列表的第 pageIndex 页，结果加入 itemList 的副本并换上后通知 handler
 */
class ThematicLoadTask implements Runnable {
	final ThematicFragment fragment;

	ThematicLoadTask(ThematicFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Adds the {id, title, thumb} items of a "list" array to items; false for a failure code or bad
	 * JSON.
	 */
	static boolean parseThematics(String results, List<Thematicont> items) {
		try {
			JSONObject object = new JSONObject(results);
			// opt gives the raw value, so only the JSON string "1" counts, and a numeric code
			// fails here.
			if (!"1".equals(object.opt("code"))) {
				return false;
			}
			JSONArray arr = object.getJSONArray("list");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.getJSONObject(i);
				Thematicont thematic = new Thematicont();
				thematic.setId(j.getString("id"));
				thematic.setTitle(j.getString("title"));
				thematic.setThumb(j.getString("thumb"));
				// A missing field throws JSONException after earlier items were already added, so
				// the method returns false with those items still in the list.
				items.add(thematic);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void run() {
		fragment.params = new ArrayList<BasicNameValuePair>();
		fragment.params.add(new BasicNameValuePair("offset", "20"));
		fragment.params.add(new BasicNameValuePair("page", fragment.pageIndex + ""));
		fragment.params.add(new BasicNameValuePair("order", fragment.orderType.typeStr));
		fragment.params.add(new BasicNameValuePair("sid", "4"));
		String results = CommonUtils.postParams("http://api.campus.example/api_v2.php?", fragment.params,
				fragment.getActivity(), "activitylist");
		// 1 marks the first page, so a new adapter is built; 2 marks later pages, so the adapter
		// is updated.
		int what = fragment.pageIndex == 1 ? 1 : 2;
		// Parsed into a copy: the list the adapter shows changes only on the main thread, when the
		// handler hands the new one to it.
		ArrayList<Thematicont> items = new ArrayList<Thematicont>(fragment.itemList);
		boolean parsed = parseThematics(results, items);
		// The copy is swapped in even when parsing failed, so items added before a JSON error are
		// kept.
		fragment.itemList = items;
		fragment.handler.sendEmptyMessage(parsed ? what : 101);
	}
}

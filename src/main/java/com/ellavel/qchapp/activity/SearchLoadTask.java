/*
 * Runs one page of a search and fills the matching result list on SearchElseActivity. searchAction
 * picks both the server action and how each item is parsed: "activitysearch" into Thematicont,
 * "workssearch" into ActCont and "noticesearch" into NoticeCont. Items are appended, so
 * SearchResetTask empties the lists for a new search and SearchNextPageTask raises page before
 * loading more. The handler gets 1 for page one, 2 for later pages and 101 on failure.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.entity.NoticeCont;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchLoadTask implements Runnable {
	final SearchElseActivity activity;
	private final String searchArg;
	private final String searchAction;
	private final boolean guest;

	SearchLoadTask(SearchElseActivity activity, String searchArg, String searchAction,
			boolean guest) {
		this.activity = activity;
		this.searchArg = searchArg;
		this.searchAction = searchAction;
		this.guest = guest;
	}

	@Override
	public void run() {
		activity.params = new ArrayList<>();
		// A stored user id of "0" adds a fixed sid parameter; any other user sends no sid.
		if (SharedPrefs.getString("user_id").equals("0"))
			activity.params.add(new BasicNameValuePair("sid", "4"));
		// Asks for 20 items per page, the same size SearchResultHandler uses to decide whether
		// another page may exist.
		activity.params.add(new BasicNameValuePair("offset", "20"));
		activity.params.add(new BasicNameValuePair("page", String.valueOf(activity.page)));
		activity.params.add(new BasicNameValuePair("keyword", activity.keyword));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		// A non-empty searchArg in a notice search is sent as sa. Every other case, including an
		// empty notice argument, sends it as id, so searchArg "" with "noticesearch" sends id="".
		if (searchArg.length() > 0
				&& searchAction.equals("noticesearch"))
			activity.params.add(new BasicNameValuePair("sa", searchArg));
		else
			activity.params.add(new BasicNameValuePair("id", searchArg));
		// deviceid is sent only for the works search, and only when guest is true.
		if (guest && searchAction.equals("workssearch"))
			activity.params.add(new BasicNameValuePair("deviceid", SharedPrefs
					.getString("IMEI")));
		String result = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity,
				searchAction);
		Message message = new Message();
		try {
			JSONObject json = new JSONObject(result);
			if ("1".equals(json.opt("code"))) {
				JSONArray list = json.getJSONArray("list");
				// For any other searchAction the loop parses nothing, yet the reply is still
				// reported as a success.
				for (int i = 0; i < list.length(); i++)
					if (searchAction.equals("activitysearch")) {
						Thematicont thematicont = new Thematicont();
						JSONObject item = list.getJSONObject(i);
						thematicont.setId(item.getString("id"));
						thematicont.setTitle(item.getString("title"));
						thematicont.setThumb(item.getString("thumb"));
						// This branch reads the description from a field named dec, while the
						// notice branch reads des.
						thematicont.setDes(item.getString("dec"));
						thematicont.setStatus(item.getString("status"));
						activity.thematicList.add(thematicont);
					} else if (searchAction.equals("workssearch")) {
						ActCont actcont = new ActCont();
						JSONObject item = list.getJSONObject(i);
						actcont.setId(item.getString("id"));
						actcont.setTitle(item.getString("title"));
						actcont.setThumb(item.getString("thumb"));
						actcont.setWork(item.getString("work"));
						actcont.setAuthor(item.getString("author"));
						actcont.setSchool(item.getString("school"));
						actcont.setFaculty(item.getString("faculty"));
						actcont.setClassname(item
								.getString("classname"));
						actcont.setVote(item.getString("vote"));
						actcont.setIsvote(item.getString("isvote"));
						actcont.setIsvideo(item.getString("isvideo"));
						actcont.setTime(item.getString("adddate"));
						actcont.setCont(item.getString("content"));
						activity.actList.add(actcont);
					} else if (searchAction.equals("noticesearch")) {
						NoticeCont noticecont = new NoticeCont();
						JSONObject item = list.getJSONObject(i);
						noticecont.setId(item.getString("id"));
						noticecont.setIcon(item.getString("icon"));
						noticecont.setTitle(item.getString("title"));
						noticecont.setDes(item.getString("des"));
						noticecont.setQuote(item.getString("quote"));
						noticecont.setUrl(item.getString("url"));
						noticecont.setAddtime(item.getString("adddate"));
						noticecont.setTimestamp(item
								.getString("timestamp"));
						activity.noticeList.add(noticecont);
					}

				// page picks the message: with 1 the handler builds a new adapter, and with 2 it
				// updates the existing one.
				if (activity.page == 1)
					message.what = 1;
				else
					message.what = 2;
			} else {
				activity.emptyHint = json.getString("msg");
				message.what = 101;
			}
		} catch (JSONException e) {
			// A parse failure, including a missing field in one item, sends 101 without setting
			// emptyHint, so the toast shows the previous hint; items parsed before the failure
			// stay in the list.
			message.what = 101;
		}
		activity.handler.sendMessage(message);
	}
}

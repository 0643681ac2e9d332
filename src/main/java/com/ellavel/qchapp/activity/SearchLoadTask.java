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
		if (SharedPrefs.getString("user_id").equals("0"))
			activity.params.add(new BasicNameValuePair("sid", "4"));
		activity.params.add(new BasicNameValuePair("offset", "20"));
		activity.params.add(new BasicNameValuePair("page", String.valueOf(activity.page)));
		activity.params.add(new BasicNameValuePair("keyword", activity.keyword));
		activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		if (searchArg.length() > 0
				&& searchAction.equals("noticesearch"))
			activity.params.add(new BasicNameValuePair("sa", searchArg));
		else
			activity.params.add(new BasicNameValuePair("id", searchArg));
		if (guest && searchAction.equals("workssearch"))
			activity.params.add(new BasicNameValuePair("deviceid", SharedPrefs
					.getString("IMEI")));
		String s = CommonUtils.postParams(
				"http://api.campus.example/api_v2.php?", activity.params, activity,
				searchAction);
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(s);
			if ("1".equals(jsonobject.opt("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++)
					if (searchAction.equals("activitysearch")) {
						Thematicont thematicont = new Thematicont();
						JSONObject jsonobject1 = jsonarray.getJSONObject(i);
						thematicont.setId(jsonobject1.getString("id"));
						thematicont.setTitle(jsonobject1.getString("title"));
						thematicont.setThumb(jsonobject1.getString("thumb"));
						thematicont.setDes(jsonobject1.getString("dec"));
						thematicont.setStatus(jsonobject1.getString("status"));
						activity.thematicList.add(thematicont);
					} else if (searchAction.equals("workssearch")) {
						ActCont actcont = new ActCont();
						JSONObject jsonobject2 = jsonarray.getJSONObject(i);
						actcont.setId(jsonobject2.getString("id"));
						actcont.setTitle(jsonobject2.getString("title"));
						actcont.setThumb(jsonobject2.getString("thumb"));
						actcont.setWork(jsonobject2.getString("work"));
						actcont.setAuthor(jsonobject2.getString("author"));
						actcont.setSchool(jsonobject2.getString("school"));
						actcont.setFaculty(jsonobject2.getString("faculty"));
						actcont.setClassname(jsonobject2
								.getString("classname"));
						actcont.setVote(jsonobject2.getString("vote"));
						actcont.setIsvote(jsonobject2.getString("isvote"));
						actcont.setIsvideo(jsonobject2.getString("isvideo"));
						actcont.setTime(jsonobject2.getString("adddate"));
						actcont.setCont(jsonobject2.getString("content"));
						activity.actList.add(actcont);
					} else if (searchAction.equals("noticesearch")) {
						NoticeCont noticecont = new NoticeCont();
						JSONObject jsonobject3 = jsonarray.getJSONObject(i);
						noticecont.setId(jsonobject3.getString("id"));
						noticecont.setIcon(jsonobject3.getString("icon"));
						noticecont.setTitle(jsonobject3.getString("title"));
						noticecont.setDes(jsonobject3.getString("des"));
						noticecont.setQuote(jsonobject3.getString("quote"));
						noticecont.setUrl(jsonobject3.getString("url"));
						noticecont.setAddtime(jsonobject3.getString("adddate"));
						noticecont.setTimestamp(jsonobject3
								.getString("timestamp"));
						activity.noticeList.add(noticecont);
					}

				if (activity.page == 1)
					message.what = 1;
				else
					message.what = 2;
			} else {
				activity.emptyHint = jsonobject.getString("msg");
				message.what = 101;
			}
		} catch (JSONException jsonexception) {
			message.what = 101;
		}
		activity.handler.sendMessage(message);
	}
}

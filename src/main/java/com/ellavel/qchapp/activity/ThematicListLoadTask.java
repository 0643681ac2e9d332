/*
 * Fetches one page of works for ThematicListActivity and reports back through activity.handler.
 * The request carries the activity's page, thematicId, sort order and sort field, plus the stored
 * user id, posted with CommonUtils.postParams. Each returned entry is appended to activity.items
 * as an ActCont. The handler gets code 1 for the first page, 2 for later pages, or 101 on failure.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThematicListLoadTask implements Runnable {
  final ThematicListActivity activity;
  private final boolean withDeviceId;

  ThematicListLoadTask(ThematicListActivity thematicListActivity, boolean withDeviceId) {
    this.activity = thematicListActivity;
    this.withDeviceId = withDeviceId;
  }

  @Override
  public void run() {
    // Parameters are rebuilt each run; offset sets the page size of 20 that ThematicListHandler
    // uses to decide whether more pages exist.
    activity.params = new ArrayList();
    activity.params.add(new BasicNameValuePair("offset", "20"));
    activity.params.add(new BasicNameValuePair("page", activity.page + ""));
    activity.params.add(new BasicNameValuePair("id", activity.thematicId));
    activity.params.add(new BasicNameValuePair("order", activity.sortOrder));
    activity.params.add(new BasicNameValuePair("orderkey", activity.sortField));
    activity.params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
    // The device id is read from SharedPrefs under IMEI and sent only when the task was created
    // with withDeviceId true.
    if (withDeviceId) {
      activity.params.add(new BasicNameValuePair("deviceid", SharedPrefs.getString("IMEI")));
    }

    String results = CommonUtils.postParams("http://api.campus.example/api_v2.php?", activity.params, activity, "activityworks");
    Message msg = new Message();
    try {
      JSONObject object = new JSONObject(results);
      if("1".equals(object.opt("code"))){
        JSONArray arr = object.getJSONArray("list");
        // Entries are appended, not replaced; ThematicListRefreshTask supplies an empty list for
        // page 1. A missing key makes getString throw, which gives code 101, while entries parsed
        // before it stay in items.
        for (int i = 0; i < arr.length(); i++) {
          ActCont ac = new ActCont();
          JSONObject j = arr.getJSONObject(i);
          ac.setId(j.getString("id"));
          ac.setTitle(j.getString("title"));
          ac.setThumb(j.getString("thumb"));
          ac.setWork(j.getString("work"));
          ac.setAuthor(j.getString("author"));
          ac.setSchool(j.getString("school"));
          ac.setFaculty(j.getString("faculty"));
          ac.setClassname(j.getString("classname"));
          ac.setVote(j.getString("vote"));
          ac.setIsvote(j.getString("isvote"));
          ac.setIsvideo(j.getString("isvideo"));
          ac.setTime(j.getString("adddate"));
          ac.setCont(j.getString("content"));
          activity.items.add(ac);
        }
        if(activity.page == 1){
          msg.what = 1;
        }else{
          msg.what = 2;
        }
      }else{
        msg.what = 101;
      }
    } catch (JSONException e) {
      msg.what = 101;
    }
    activity.handler.sendMessage(msg);
  }
}

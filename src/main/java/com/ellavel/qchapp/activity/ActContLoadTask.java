/*
 * Fetches one page of an activity's details and news for ActContActivity and reports the outcome
 * to activity.handler as a Message. It builds the request into activity.params and posts it with
 * CommonUtils.postParams. It then fills activity.thematic from the response's activity object and
 * appends each news entry to activity.news. ActContRefreshTask or ActContNextPageTask sets the
 * page counter and lists before calling loadData.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.qchapp.entity.ActNewsEntity;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActContLoadTask implements Runnable {
  final ActContActivity activity;

  ActContLoadTask(ActContActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The parameter list is rebuilt on every run, so nothing from an earlier request carries over;
    // offset fixes the page size at 20 entries.
    activity.params = new ArrayList();
    activity.params.add(new BasicNameValuePair("offset", "20"));
    activity.params.add(new BasicNameValuePair("page", activity.page + ""));
    activity.params.add(new BasicNameValuePair("order", activity.orderType.typeStr));
    activity.params.add(new BasicNameValuePair("sid", "4"));
    activity.params.add(new BasicNameValuePair("id", activity.hdId));//活动id

    String results = CommonUtils.postParams("http://api.campus.example/api_v2.php?", activity.params, activity, "activitynews");
    Message msg = new Message();
    try {
      JSONObject jobj = new JSONObject(results);
      // Success needs code to be the string "1". opt returns a numeric 1 as an Integer, which does
      // not equal "1", so that case takes the 101 branch.
      if ("1".equals(jobj.opt("code"))) {
        JSONObject object = jobj.getJSONObject("list");

        JSONObject item = object.getJSONObject("activity");
        activity.thematic.setId(item.getString("id"));
        activity.thematic.setTitle(item.getString("title"));// 活动标题
        activity.thematic.setStatus(item.getString("status"));
        activity.thematic.setIsvote(item.getString("isvote"));//是否可投票，0：否；1：是
        activity.thematic.setIslist(item.getString("islist"));//是展示列表，0：否；1：是
        // The four enrollment fields are read only when isenroll is "1". Otherwise thematic keeps
        // the values it already had, which after a refresh are those of a new Thematicont.
        String isEnroll = item.getString("isenroll");
        if(isEnroll.equals("1")){
          activity.thematic.setEnrollfields(item.optString("enrollfields"));
          activity.thematic.setEnroll_ispic(item.getString("enroll_ispic"));
          activity.thematic.setEnroll_isvideo(item.getString("enroll_isvideo"));
          activity.thematic.setEnroll_isother(item.getString("enroll_isother"));
        }
        activity.thematic.setIsenroll(isEnroll);
        activity.thematic.setSchool(item.getString("school"));// 学校id
        activity.thematic.setSchoolname(item.getString("schools_title"));// 学校名称
        activity.thematic.setStart(item.getString("start"));// 活动开始时间
        activity.thematic.setEnd(item.getString("end"));// 活动结束时间
        activity.thematic.setAdddate(item.getString("adddate"));// 活动添加时间
        activity.thematic.setContent(item.getString("content"));// 活动简介
        activity.thematic.setHeaderpic(item.getString("headerpic"));// 活动背景图地址

        // news may be absent or empty, which leaves activity.news unchanged; entries are appended,
        // so page 2 adds to page 1's list.
        JSONArray arr = object.optJSONArray("news");
        if(arr != null && arr.length() > 0){
          for (int i = 0; i < arr.length(); i++) {
            ActNewsEntity ac = new ActNewsEntity();
            item = arr.getJSONObject(i);
            ac.setNid(item.getString("nid"));
            ac.setNtitle(item.getString("ntitle"));
            ac.setNdate(item.getString("ndate"));
            ac.setNdec(item.getString("ndec"));
            ac.setNquote(item.getString("nquote"));
            ac.setNthumb(item.getString("nthumb"));

            activity.news.add(ac);
          }
        }

        // What 1 marks a first page and 2 a further page. Any key missing for getString throws,
        // and the result becomes 101.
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
      e.printStackTrace();
    }
    activity.handler.sendMessage(msg);
  }
}

/*
 * Sends VerificationActivity's user name and password and collects per-term course scores and
 * attendance into activity.points. Code 2 then goes to activity.handler on success, or 1 on
 * failure.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.EveryPoint;
import com.ellavel.qchapp.entity.Point;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VerificationLoadTask implements Runnable {
  final VerificationActivity activity;

  VerificationLoadTask(VerificationActivity verificationActivity) {
    this.activity = verificationActivity;
  }

  public void run() {
    activity.params = new ArrayList<>();

    activity.params.add(new BasicNameValuePair("name", activity.userName));
    // The password is sent as its AppUtil.md5 digest rather than as entered.
    activity.params.add(new BasicNameValuePair("password", AppUtil.md5(activity.password)));

    String result = CommonUtils.postParams("http://api.campus.example/api_v2.php?", activity.params, activity, "coursescore");
    Message msg = new Message();
    try {
      JSONObject jobj = new JSONObject(result);
      if ("1".equals(jobj.opt("code"))) {
        JSONArray array = jobj.getJSONArray("list");
        for (int j = 0; j < array.length(); j++) {
          JSONObject object = array.getJSONObject(j);
          String title = object.getString("term");//学期 名称
          // Attendance is checks over shoulds, so checks 30 and shoulds 32 give "30/32".
          String number = object.getString("checks") + "/" + object.getString("shoulds");//学期 出勤率
          JSONArray scores = object.getJSONArray("scores");
          EveryPoint ep = new EveryPoint();
          ep.setTitle(title);
          ep.setNum(number);
          ArrayList<Point> list = new ArrayList<>();
          // Each course in scores becomes a Point, and the term's list keeps them in response
          // order.
          for (int k = 0; k < scores.length(); k++) {
            object = scores.getJSONObject(k);
            Point point = new Point();
            point.setName(object.getString("course"));//课程名称
            point.setScore(object.getString("score"));//课程分数
            point.setSdNum(object.getString("check"));//实到课时
            point.setYdNum(object.getString("should"));//应到课时
            list.add(point);
          }
          ep.setList(list);

          // Terms are appended to activity.points, which is not cleared here.
          activity.points.add(ep);
        }

        msg.what = 2;
      } else {
        // On a non-success code the server's msg becomes verifyFailedMsg; a parse error leaves
        // that message as it was.
        activity.verifyFailedMsg = jobj.getString("msg");
        msg.what = 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      msg.what = 1;
    }
    activity.handler.sendMessage(msg);
  }
}

/*
 * Runs off the main thread to fetch the classes of enrollActivity.facultyId. Each listed entry
 * becomes a SchoolRecord appended to enrollActivity.classes. The outcome goes to
 * enrollActivity.handler: what 3 when the list has entries, and 101 when the code is not "1" or
 * the JSON does not parse.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.SchoolRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClassLoadTask implements Runnable {
   final EnrollActivity enrollActivity;

   ClassLoadTask(EnrollActivity activity)
  {
    enrollActivity = activity;
  }

   @Override
   public void run()
  {
    String classUrl = "http://api.campus.example/api_v2.php?os=android_phone&action=getclass&e=YOUR_API_KEY&id=" + enrollActivity.facultyId;
    String result = AppUtil.httpGet(classUrl);
    System.err.println("url======:"+classUrl);
    Message msg = new Message();
    try
    {
    	JSONObject json = new JSONObject(result);
    	// The code must be the JSON string "1". opt returns a number for a numeric 1, so that case
    	// falls to 101.
    	if ("1".equals(json.opt("code")))
        {
          JSONArray jArray = json.getJSONArray("list");
          for (int i = 0; i < jArray.length(); i++) {
        	  SchoolRecord classRecord = new SchoolRecord();
              JSONObject itemJSON = jArray.getJSONObject(i);
              classRecord.setId(itemJSON.getString("id"));
              classRecord.setName(itemJSON.getString("name"));
              classRecord.setDes(itemJSON.getString("dec"));
              enrollActivity.classes.add(classRecord);
              // This is set only inside the loop, so a code of "1" with an empty list sends what
              // 0.
              msg.what=3;
          }
        }
        else
          msg.what =101;
    }
    catch (JSONException e)
    {
      // Records parsed before the failing entry stay in classes even though 101 is sent.
      e.printStackTrace();
      msg.what = 101;
    }
    enrollActivity.handler.sendMessage(msg);
  }
}

/*
 * Runs off the main thread to fetch the faculty list for the fixed id 4. Each entry becomes a
 * SchoolRecord appended to enrollActivity.faculties. The outcome goes to enrollActivity.handler:
 * what 2 when the list has entries, and 101 when the code is not "1" or the JSON does not parse.
 */
package com.ellavel.qchapp.activity;

import android.os.Message;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.SchoolRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacultyLoadTask implements Runnable {
   final EnrollActivity enrollActivity;

   FacultyLoadTask(EnrollActivity activity)
  {
    enrollActivity = activity;
  }

   @Override
   public void run()
  {
	   String facultyUrl = "http://api.campus.example/api_v2.php?os=" + "android_phone&action=getfaculty&e=YOUR_API_KEY&id=4";
    String result = AppUtil.httpGet(facultyUrl);
    System.err.println("uuuuuuuuuuuuuu:"+facultyUrl);
    Message msg = new Message();
    try
    {
    	JSONObject json = new JSONObject(result);
    	if ("1".equals(json.opt("code")))
        {
          JSONArray jArray = json.getJSONArray("list");
          // The loop walks from the last entry to the first, so faculties holds the server's order
          // reversed. For a list A, B, C it gets C, B, A.
          for (int i = jArray.length()-1; i >= 0; i--) {
        	  SchoolRecord facultyRecord = new SchoolRecord();
              JSONObject itemJSON = jArray.getJSONObject(i);
              facultyRecord.setId(itemJSON.getString("id"));
              facultyRecord.setName(itemJSON.getString("name"));
              facultyRecord.setDes(itemJSON.getString("dec"));
              enrollActivity.faculties.add(facultyRecord);
              // This is set only inside the loop, so a code of "1" with an empty list sends what
              // 0.
              msg.what=2;
          }
        }
        else
          msg.what =101;
    }
    catch (JSONException e)
    {
      // Faculties parsed before the failing entry stay in the list even though 101 is sent.
      e.printStackTrace();
      msg.what = 101;
    }
    enrollActivity.handler.sendMessage(msg);
  }
}

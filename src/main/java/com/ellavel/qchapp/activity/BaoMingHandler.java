/*
 * Shows upload progress for BaoMingActivity. Message 11123 carries a Float percentage in obj,
 * truncated to a whole number, so 42.7 displays as 42. Other message codes are ignored.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;

import com.ellavel.libary.util.AppUtil;

class BaoMingHandler extends Handler {
  final BaoMingActivity activity;

  BaoMingHandler(BaoMingActivity baoMingActivity) {
    this.activity = baoMingActivity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 11123:
      int progress = (int)((Float) msg.obj).floatValue();
      AppUtil.showProgress(activity, "文件上传中  " + progress + "%", false);
      break;
    }
  }
}

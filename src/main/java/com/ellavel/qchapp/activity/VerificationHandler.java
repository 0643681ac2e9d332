/*
 * Handles VerificationLoadTask's result for VerificationActivity, always dismissing the progress
 * dialog before acting on the code.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellavel.libary.util.AppUtil;

class VerificationHandler extends Handler {
  final VerificationActivity activity;

  VerificationHandler(VerificationActivity verificationActivity) {
    this.activity = verificationActivity;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    AppUtil.dismissProgress();

    switch (msg.what) {
    // Code 1 shows verifyFailedMsg, which the load task takes from the server's msg on a
    // non-success response.
    case 1:
      AppUtil.showToast(activity.verifyFailedMsg, activity);
      break;
    // Code 2 returns the parsed points to the caller under "data", with true under "boolean", as
    // RESULT_OK. It then finishes the activity and calls AppUtil.slideRightIn.
    case 2:
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", activity.points);
      bundle.putBoolean("boolean", true);
      intent.putExtras(bundle);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
      AppUtil.slideRightIn(activity);
      break;
    }
  }
}

/*
 * Closes CaptureActivity on click by calling finish and then AppUtil.slideRightIn with the same
 * activity.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;

class CaptureCloseListener implements View.OnClickListener {
  final CaptureActivity activity;

  CaptureCloseListener(CaptureActivity captureActivity) {
    this.activity = captureActivity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    AppUtil.slideRightIn(activity);
  }
}

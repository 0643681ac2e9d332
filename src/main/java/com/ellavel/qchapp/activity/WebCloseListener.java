/*
 * Closes WebActivity on click, calling finish and then AppUtil.slideRightIn with the same
 * activity.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;

class WebCloseListener implements View.OnClickListener {
  final WebActivity activity;

  WebCloseListener(WebActivity webActivity) {
    this.activity = webActivity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    AppUtil.slideRightIn(activity);
  }
}

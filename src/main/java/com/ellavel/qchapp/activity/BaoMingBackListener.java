package com.ellavel.qchapp.activity;

import android.view.View;

class BaoMingBackListener implements View.OnClickListener {
  final BaoMingActivity activity;

  BaoMingBackListener(BaoMingActivity baoMingActivity) {
    this.activity = baoMingActivity;
  }

  @Override
  public void onClick(View arg0) {
    activity.back_To(arg0);
  }
}

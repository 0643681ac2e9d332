/*
 * Passes clicks to BaoMingActivity.back_To with the clicked view, leaving the back behaviour to
 * that method.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class BaoMingBackListener implements View.OnClickListener {
  final BaoMingActivity activity;

  BaoMingBackListener(BaoMingActivity baoMingActivity) {
    this.activity = baoMingActivity;
  }

  @Override
  public void onClick(View v) {
    activity.back_To(v);
  }
}

/*
 * When XBZXListActivity's popup closes, puts screenImage back to the screen_down drawable; no open
 * flag is tracked here.
 */
package com.ellavel.qchapp.activity;

import android.widget.PopupWindow;

import com.ellavel.qchapp.whgsxy.R;

class XBZXDismissListener implements PopupWindow.OnDismissListener {
  final XBZXListActivity activity;

  XBZXDismissListener(XBZXListActivity xBZXListActivity) {
    this.activity = xBZXListActivity;
  }

  @Override
  public void onDismiss() {
    activity.screenImage.setImageResource(R.drawable.screen_down);
  }
}

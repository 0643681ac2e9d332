/*
 * Closes ThematicListActivity on click, calling finish before AppUtil.slideRightIn with the same
 * activity.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;

class ThematicListCloseListener implements View.OnClickListener {
  final ThematicListActivity activity;

  ThematicListCloseListener(ThematicListActivity thematicListActivity) {
    this.activity = thematicListActivity;
  }

  @Override
  public void onClick(View arg0) {
    activity.finish();
    AppUtil.slideRightIn(activity);
  }
}

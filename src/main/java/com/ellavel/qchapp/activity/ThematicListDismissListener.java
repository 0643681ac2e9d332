/*
 * When the popup closes, resets screenImage to the screen_down drawable and clears screenOpen.
 * ThematicListActivity then treats the popup as closed, however it was dismissed.
 */
package com.ellavel.qchapp.activity;

import android.widget.PopupWindow;

import com.ellavel.qchapp.whgsxy.R;

class ThematicListDismissListener implements PopupWindow.OnDismissListener {
  final ThematicListActivity activity;

  ThematicListDismissListener(ThematicListActivity thematicListActivity) {
    this.activity = thematicListActivity;
  }

  @Override
  public void onDismiss() {
    activity.screenImage.setImageResource(R.drawable.screen_down);
    activity.screenOpen = false;
  }
}

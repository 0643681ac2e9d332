/*
 * Resets ThematicListActivity to page 1 with a new empty items list before loading, so the handler
 * gets code 1 and builds a fresh adapter.
 */
package com.ellavel.qchapp.activity;

import java.util.ArrayList;

class ThematicListRefreshTask implements Runnable {
  final ThematicListActivity activity;

  ThematicListRefreshTask(ThematicListActivity thematicListActivity) {
    this.activity = thematicListActivity;
  }

  @Override
  public void run() {
    activity.page = 1;
    activity.items = new ArrayList();
    activity.loadData();
  }
}

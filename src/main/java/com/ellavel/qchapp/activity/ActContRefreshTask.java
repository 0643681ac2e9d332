/*
 * Restarts ActContActivity at page 1 with a new empty news list and a fresh Thematicont before
 * loading, so the load task's appends start from nothing.
 */
package com.ellavel.qchapp.activity;

import com.ellavel.qchapp.entity.Thematicont;

import java.util.ArrayList;

class ActContRefreshTask implements Runnable {
  final ActContActivity activity;

  ActContRefreshTask(ActContActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.page = 1;
    activity.news = new ArrayList();
    activity.thematic = new Thematicont();
    activity.loadData();
  }
}

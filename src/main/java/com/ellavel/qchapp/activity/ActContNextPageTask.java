/*
 * Advances ActContActivity to the next page and reloads, so the new results append to the existing
 * news list.
 */
package com.ellavel.qchapp.activity;

class ActContNextPageTask implements Runnable {
  final ActContActivity activity;

  ActContNextPageTask(ActContActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.page += 1;
    activity.loadData();
  }
}

/*
 * Moves ThematicListActivity on to the next page and reloads; the handler then gets code 2 and
 * appends to the existing items.
 */
package com.ellavel.qchapp.activity;

class ThematicListNextPageTask implements Runnable {
  final ThematicListActivity activity;

  ThematicListNextPageTask(ThematicListActivity thematicListActivity) {
    this.activity = thematicListActivity;
  }

  @Override
  public void run() {
    activity.page += 1;
    activity.loadData();
  }
}

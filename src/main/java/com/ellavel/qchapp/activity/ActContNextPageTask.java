package com.ellavel.qchapp.activity;

class ActContNextPageTask implements Runnable {
  final ActContActivity activity;

  ActContNextPageTask(ActContActivity activity2) {
    this.activity = activity2;
  }

  @Override
  public void run() {
    activity.page += 1;
    activity.loadData();
  }
}

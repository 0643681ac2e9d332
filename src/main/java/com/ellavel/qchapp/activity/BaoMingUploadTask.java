/*
 * Updates BaoMingActivity's upload UI in one of two forms, chosen by which constructor built the
 * task.
 */
package com.ellavel.qchapp.activity;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.UploadItem;

class BaoMingUploadTask implements Runnable {
  final BaoMingActivity activity;
  private boolean showProgress;
  private boolean addView;
  private UploadItem uploadedItem;

  /**
   * This form shows the progress dialog when showing is true and dismisses it otherwise.
   */
  BaoMingUploadTask(BaoMingActivity baoMingActivity, boolean showing) {
    this.showProgress = false;
    this.addView = false;
    this.activity = baoMingActivity;
    this.showProgress = showing;
  }

  /**
   * Adds a view for the item when addView is true and the item is non-null. showProgress stays
   * false, so this form always ends by dismissing the progress dialog.
   */
  BaoMingUploadTask(BaoMingActivity activity, boolean addView,
      UploadItem uploadItem) {
    this.showProgress = false;
    this.addView = false;
    this.activity = activity;
    this.addView = addView;
    this.uploadedItem = uploadItem;
  }

  @Override
  public void run() {
    if (addView && uploadedItem != null) {
      activity.addUploadView(uploadedItem);
    }
    if (showProgress) {
      AppUtil.showProgress(activity, "文件上传中...", false);
    } else {
      AppUtil.dismissProgress();
    }
  }
}

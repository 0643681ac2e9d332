/*
 * Shows a toast naming the file whose upload failed, using the fileName of the UploadItem given
 * when the task was created.
 */
package com.ellavel.qchapp.activity;

import com.ellavel.qchapp.entity.UploadItem;
import com.ellavel.qchapp.util.CommonUtils;

class BaoMingUploadFailTask implements Runnable {
  final BaoMingActivity activity;
  private final UploadItem entity;

  BaoMingUploadFailTask(BaoMingActivity baoMingActivity, UploadItem uploadItem) {
    this.activity = baoMingActivity;
    this.entity = uploadItem;
  }

  @Override
  public void run() {
    CommonUtils.showToast(entity.fileName + "上传失败", activity);
  }
}

package com.ellavel.qchapp.activity;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.UploadItem;

class BaoMingUploadTask implements Runnable {
  final BaoMingActivity activity;
  private boolean showProgress;
  private boolean saveFirst;
  private UploadItem pendingEntity;

  BaoMingUploadTask(BaoMingActivity baoMingActivity, boolean showing) {
    this.showProgress = false;
    this.saveFirst = false;
    this.activity = baoMingActivity;
    this.showProgress = showing;
  }

  BaoMingUploadTask(BaoMingActivity activity, boolean save,
      UploadItem uploadItem) {
    this.showProgress = false;
    this.saveFirst = false;
    this.activity = activity;
    this.saveFirst = save;
    this.pendingEntity = uploadItem;
  }

  @Override
  public void run() {
    if (saveFirst && pendingEntity != null) {
      activity.addUploadView(pendingEntity);
    }
    if (showProgress) {
      AppUtil.showProgress(activity, "文件上传中...", false);
    } else {
      AppUtil.dismissProgress();
    }
  }
}

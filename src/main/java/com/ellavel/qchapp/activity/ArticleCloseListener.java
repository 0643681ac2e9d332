/*
 * Closes ArticleActivity on click: finish is called first, then AppUtil.slideRightIn with the same
 * activity.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

import com.ellavel.libary.util.AppUtil;

class ArticleCloseListener implements View.OnClickListener {
  final ArticleActivity activity;

  ArticleCloseListener(ArticleActivity articleActivity) {
    this.activity = articleActivity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    AppUtil.slideRightIn(activity);
  }
}

package com.ellavel.qchapp.activity;

import android.view.View;
import android.widget.AdapterView;

class ColumnItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ColumnActivity activity;

  ColumnItemLongClickListener(ColumnActivity columnActivity) {
    this.activity = columnActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
      long arg3) {
    activity.addedAdapter.setEditMode(true);
    activity.screenLayout.setVisibility(View.VISIBLE);
    return true;
  }
}

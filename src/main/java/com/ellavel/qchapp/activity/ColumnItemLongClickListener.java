/*
 * A long press puts the added-column adapter into edit mode and shows screenLayout. Returning true
 * consumes the press, so no item click follows it.
 */
package com.ellavel.qchapp.activity;

import android.view.View;
import android.widget.AdapterView;

class ColumnItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ColumnActivity activity;

  ColumnItemLongClickListener(ColumnActivity columnActivity) {
    this.activity = columnActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
      long id) {
    activity.addedAdapter.setEditMode(true);
    activity.screenLayout.setVisibility(View.VISIBLE);
    return true;
  }
}

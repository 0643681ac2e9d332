/*
 * Handles taps on ColumnActivity's added-column grid, either hiding a column in edit mode or
 * running its normal action.
 */
package com.ellavel.qchapp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.constant.Main_Column_State;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.util.CommonUtils;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {
  final ColumnActivity activity;

  ColumnItemClickListener(ColumnActivity columnActivity) {
    this.activity = columnActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes addedItems directly, so the adapter must show addedItems in the same order.
    Main_IconEntity entity = activity.addedItems.get(position);
    // In edit mode, a tap on an icon whose isfixed is not "1" stores it as HIDE and reloads the
    // columns. Fixed icons, and every icon outside edit mode, get the normal icon action.
    if ((activity.addedAdapter.isEditMode()) && !"1".equals(entity.isfixed)) {
      AppDatabase.getInstance().saveIcon(entity, Main_Column_State.HIDE);
      activity.loadColumns();
    } else {
      CommonUtils.handleIconClick(activity, entity);
    }
  }
}

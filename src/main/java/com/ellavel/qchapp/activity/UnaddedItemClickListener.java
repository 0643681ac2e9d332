/*
 * Saves the tapped entry from the activity's unaddedItems with state SHOW, then reloads the
 * columns. The list index must therefore still match the grid position when the tap arrives.
 */
package com.ellavel.qchapp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.constant.Main_Column_State;

class UnaddedItemClickListener implements AdapterView.OnItemClickListener {
	final ColumnActivity activity;

	UnaddedItemClickListener(ColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 添加到我的关注
		AppDatabase.getInstance().saveIcon(activity.unaddedItems.get(position), Main_Column_State.SHOW);
		activity.loadColumns();
	}
}

/*
 * Deletes the table_collect row whose c_id equals the stored id, passed as a bound argument. It
 * then reloads the favourites so the row disappears, and closes the dialog.
 */
package com.ellavel.qchapp.fragment;

import android.view.View;

import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.util.CommonUtils;

/**
 * 删除收藏对话框的"是"：删除该收藏并刷新列表
 */
class FavCancelListener implements View.OnClickListener {
	final FavFragment fragment;
	private final String dbId;

	FavCancelListener(FavFragment fragment, String dbId) {
		this.fragment = fragment;
		this.dbId = dbId;
	}

	@Override
	public void onClick(View v) {
		AppDatabase.getInstance().getReadableDatabase().delete("table_collect", "c_id = ?", new String[] { dbId });
		fragment.reloadFavorites();
		CommonUtils.dismissDialog();
	}
}

/*
 * Builds grid cells from a caller-owned list of Main_IconEntity: a title, an icon loaded through
 * the shared ImageLoader or a built-in drawable, and a delete mark. The mark shows only when the
 * adapter was built deletable, edit mode is on and the column is not fixed. Switching edit mode
 * redraws the whole grid.
 */
package com.ellavel.qchapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

/**
 * 我的关注栏目网格: 图标和标题, 编辑状态下可删除的栏目显示删除标记。
 */
class ColumnGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<Main_IconEntity> items;
	/**
	 * Set once at construction; the two-argument constructor makes an adapter that never shows the
	 * mark.
	 */
	private final boolean deletable;
	private boolean editMode;

	ColumnGridAdapter(Context context, List<Main_IconEntity> items) {
		this(context, items, false);
	}

	ColumnGridAdapter(Context context, List<Main_IconEntity> items, boolean deletable) {
		this.context = context;
		this.items = items;
		this.deletable = deletable;
	}

	boolean isEditMode() {
		return editMode;
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redraws every cell so the delete marks follow the new state at once.
		notifyDataSetChanged();
	}

	/** 删除标记随编辑状态显示或收起 */
	void setHeaderVisible(boolean visible) {
		setEditMode(visible);
	}

	/** 编辑状态下返回 true, 由调用者收起删除标记 */
	boolean clearHeader() {
		return editMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells come back as they were, so every view below is set on each call. The
			// mark uses INVISIBLE rather than GONE, so cells keep the same size with or without
			// it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_column_grid, parent, false);
		}
		Main_IconEntity icon = items.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.column_grid_icon);
		((TextView) convertView.findViewById(R.id.column_grid_title)).setText(icon.title);
		if (TextUtils.isEmpty(icon.icon_path)) {
			// A null or empty icon_path gets the built-in icon.
			iconView.setImageResource(R.drawable.icon_default_main);
		} else {
			// 同首页图标: http 地址原样加载, 其余拼上传目录
			ImageLoader.getInstance().displayImage(icon.icon_path.startsWith("http") ? icon.icon_path
					: "http://api.schoolapp.example/upload" + icon.icon_path, iconView, ThisApplication.defaultOptions);
		}
		// 固定栏目不可删除 (同 ColumnItemClickListener)
		convertView.findViewById(R.id.column_grid_delete).setVisibility(
				deletable && editMode && !"1".equals(icon.isfixed) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}

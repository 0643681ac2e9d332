/*
 * Resolves the tapped cell through the clicked grid's own adapter, so position counts within that
 * page only. The add slot opens ColumnActivity for a result, which comes back to
 * MainFragment.onActivityResult. Every other icon goes to CommonUtils.handleIconClick.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.ColumnActivity;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.util.CommonUtils;

/**
 * 首页图标点击："+"打开我的关注，其他图标打开对应栏目；空格不响应
 */
class MainIconClickListener implements AdapterView.OnItemClickListener {
	final MainFragment fragment;

	MainIconClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Main_IconEntity icon = (Main_IconEntity) parent.getAdapter().getItem(position);
		if (icon == null) {
			return;
		}
		if ("default".equals(icon.title)) {
			// The activity is started through the fragment so the result is delivered back to the
			// fragment.
			fragment.startActivityForResult(new Intent(fragment.getActivity(), ColumnActivity.class), 1);
			AppUtil.slideLeftIn(fragment.getActivity());
		} else {
			CommonUtils.handleIconClick(fragment.getActivity(), icon);
		}
	}
}

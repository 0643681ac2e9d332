/*
 * Handles ThematicLoadTask's reply on the creating thread and ends the refresh. It updates the
 * adapter for a next page or builds a new one otherwise. It then switches the footer and pull-load
 * by how full itemList is.
 */
package com.ellavel.qchapp.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;

/**
 * 专题列表加载结果：1 首页，2 下一页，101 失败或无数据
 */
class ThematicHandler extends Handler {
	final ThematicFragment fragment;

	ThematicHandler(ThematicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.refreshFinished();
		if (msg.what == 2) {
			// The adapter must be given the new list, because ThematicLoadTask replaces itemList
			// with a copy rather than adding to the old one.
			fragment.adapter.updateThematics(fragment.itemList);
		} else {
			if (msg.what == 101) {
				AppUtil.showToast("暂无数据", fragment.getActivity());
			}
			fragment.adapter = new ThematicGridAdapter(fragment.getActivity(), fragment.itemList);
			fragment.listView.setAdapter(fragment.adapter);
		}
		// A short page means the end: the footer and pull-load go; a full page keeps them.
		if (fragment.itemList.size() < fragment.pageIndex * 20) {
			if (fragment.listView.getFooterViewsCount() > 0) {
				fragment.listView.removeFooterView(fragment.listView.footerView);
				fragment.listView.setPullLoadEnable(false);
			}
		} else if (fragment.listView.getFooterViewsCount() < 1) {
			fragment.listView.addFooterView(fragment.listView.footerView);
			fragment.listView.setPullLoadEnable(true);
		}
	}
}

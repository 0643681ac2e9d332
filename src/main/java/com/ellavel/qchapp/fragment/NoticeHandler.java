/*
 * Handles NoticeLoadTask's reply on the creating thread. A next page reuses the adapter with the
 * grown entries; anything else builds a new adapter. The footer and pull-load are then switched on
 * or off by how full the list is.
 */
package com.ellavel.qchapp.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.NoticeAdapter;

/**
 * 通知列表加载结果：1 首页，2 下一页，101 失败或无数据
 */
class NoticeHandler extends Handler {
	final NoticeFragment fragment;

	NoticeHandler(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.updateRefreshTime();
		if (msg.what == 2) {
			fragment.adapter.setNotices(fragment.entries);
		} else {
			if (msg.what == 101) {
				AppUtil.showToast("暂无数据", fragment.getActivity());
			}
			fragment.adapter = new NoticeAdapter(fragment.getActivity(), fragment.entries);
			fragment.listView.setAdapter(fragment.adapter);
		}
		// A short page means the end: the footer and pull-load go; a full page keeps them.
		if (fragment.entries.size() < fragment.page * 20) {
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

/*
 * Runs on the thread that created it, after ActContLoadTask has filled thematicList. It hides the
 * loading view and shows a toast on 101. In both cases it binds a fresh adapter over whatever the
 * list holds, with the fragment as the click target.
 */
package com.ellavel.qchapp.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;

/**
 * 社团列表加载结果：1 成功，101 失败或无数据。格子点击交给 fragment 的 onClick
 */
class ActContFragmentHandler extends Handler {
	final ActContFragment fragment;

	ActContFragmentHandler(ActContFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.loadingView.setVisibility(View.GONE);
		if (msg.what == 101) {
			AppUtil.showToast("暂无数据", fragment.getActivity());
		}
		fragment.adapter = new ThematicGridAdapter(fragment.getActivity(), fragment.thematicList, fragment);
		fragment.listView.setAdapter(fragment.adapter);
	}
}

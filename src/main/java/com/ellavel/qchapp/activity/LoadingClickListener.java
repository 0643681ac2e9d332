/*
 * Retries loading the corporation detail when the loading layout is tapped. The listener then
 * stays detached until something sets it again.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
	final CorporationDetailActivity activity;

	LoadingClickListener(CorporationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 重新加载社团详情, 加载结束前不再响应点击
		activity.showLoading();
		activity.loadData("schoolteamview");
		activity.loadingLayout.setOnClickListener(null);
	}
}

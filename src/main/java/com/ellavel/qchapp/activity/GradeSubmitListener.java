/*
 * Sends the rating held in the activity's grade through its coursecheck request, with the loading
 * indicator turned on.
 */
package com.ellavel.qchapp.activity;

import android.view.View;

class GradeSubmitListener implements View.OnClickListener {
	final CurriculaDetailsActivty activity;

	GradeSubmitListener(CurriculaDetailsActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 空的签到状态让 initParams 提交 grade, 成功后 onDataLoaded 关闭评分框
		activity.signStatus = "";
		activity.showLoading = true;
		activity.requestData("coursecheck", "评分中...");
	}
}

/*
 * Applies results posted for RoomReservaActivity, and first dismisses AppUtil's progress dialog
 * for every message. Codes 1, 3 and 5 toast errorMessage, and 2 fills the seat grid. Codes 4, 6
 * and 7 show the reservation, sign-in and sign-out dialogs, whose confirm listeners receive this
 * handler. Code 11 toasts errorMessage and hides the reserve button.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.adapter.RoomReserveAdapter;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

class RoomReservaHandler extends Handler {
	final RoomReservaActivity activity;

	RoomReservaHandler(RoomReservaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AppUtil.dismissProgress();
		switch (msg.what) {
		case 1:
			AppUtil.showToast(activity.errorMessage, activity);
			break;
		case 2:
			activity.seatAdapter = new RoomReserveAdapter(activity, activity.seats);
			activity.seatGrid.setNumColumns(4);
			activity.seatGrid.setAdapter(activity.seatAdapter);
			// The saved zxs_qd_qt flag picks the button image: RoomReservaSignInConfirmListener
			// sets it true, and the time-up and exit listeners set it false.
			if (activity.hasSeat) {
				boolean zxs_qd_qt = SharedPrefs.getBoolean("zxs_qd_qt");
				activity.reservaButton.setVisibility(View.VISIBLE);
				if (zxs_qd_qt) { // 已签到
					activity.reservaButton.setBackgroundResource(R.drawable.sign_out);
				} else {
					activity.reservaButton.setBackgroundResource(R.drawable.sign_in);
				}
			}
			break;
		case 3:
			AppUtil.showToast(activity.errorMessage, activity);
			break;
		case 4:
			// Example: orderMinutes 30 adds 30 * 60 * 1000 = 1,800,000 ms to the current time
			// before formatting.
			String endTime = CommonUtils.formatTime(System.currentTimeMillis() + activity.orderMinutes * 60 * 1000);
			CommonUtils.showAppointmentDialog(activity, "预约成功", "预约时间到：" + endTime, "确定", new RoomReservaTimeUpListener(
					this));
			break;
		case 5:
			AppUtil.showToast(activity.errorMessage, activity);
			break;
		case 6:
			CommonUtils.showSignDialog(activity, "签到成功", "", "确定", new RoomReservaSignInConfirmListener(this));
			break;
		case 7:
			CommonUtils.showSignDialog(activity, "签退成功", "", "确定", new RoomReservaExitListener(this));
			break;
		case 11:
			AppUtil.showToast(activity.errorMessage, activity);
			activity.reservaButton.setVisibility(View.GONE);
			break;
		}
	}
}

/*
 * Sends each Message that parseMessage builds to a BaseActivity callback by what: 0 start, 1 data,
 * 2 empty, 3 failed, 4 no data, 5 no more data; other values are ignored.
 */
package com.ellavel.libary.base.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final BaseActivity activity;

	MessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.onLoadStart(msg);
			break;
		case 1:
			this.activity.onDataLoaded(msg);
			break;
		case 2:
			this.activity.onEmpty(msg);
			break;
		case 3:
			this.activity.onFailed(msg);
			break;
		case 4:
			this.activity.onNoData(msg);
			break;
		case 5:
			this.activity.onNoMoreData(msg);
			break;
		default:
			break;
		}
	}
}

/*
 * Progress callback for CommonUtils.uploadFile. total must be assigned before the first callback.
 */
package com.ellavel.qchapp.util;

import android.os.Handler;

/**
 * Sends upload progress as message 11123 with a Float percent of total.
 */
class UploadProgressListener implements ProgressListener {
	final Handler handler;
	long total;

	UploadProgressListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onProgress(long progress) {
		// For example, 512 of 2048 bytes sends 25.0f, boxed as the message obj.
		handler.obtainMessage(11123, progress * 100f / total).sendToTarget();
	}
}

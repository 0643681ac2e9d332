/*
 * Forwards each camera preview frame to the given handler as one message, whose what is the stored
 * code and whose obj is the frame bytes.
 */
package com.ellavel.qchapp.erweima;

import android.hardware.Camera;
import android.os.Handler;

final class PreviewCallback implements Camera.PreviewCallback {

	private final Handler handler;
	private final int message;

	PreviewCallback(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		handler.obtainMessage(message, data).sendToTarget();
	}
}

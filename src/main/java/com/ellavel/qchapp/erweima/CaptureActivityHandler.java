/*
 * Runs a loop between this thread and a dedicated decode thread. The constructor starts that
 * thread and asks for the first preview frame, which DecodeHandler decodes there before replying
 * here. Every failed frame leads to a request for the next one. The loop ends on the first
 * success, which goes to the activity with the Result and the cropped bitmap. quitSynchronously
 * must run before the activity goes away, so that no reply is handled afterwards.
 */
package com.ellavel.qchapp.erweima;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ellavel.qchapp.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Main-thread side of the scan: asks for preview frames, which the decode thread decodes, until one
 * holds a code.
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final DecodeHandler decodeHandler;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		// Without given formats only QR codes are read.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The viewfinder view is handed to the result point callback that the reader gets through
		// the hints.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(activity.getViewfinderView()));
		// getLooper returns null for a HandlerThread that has not started, so start must come
		// before the DecodeHandler is built on it.
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable(BARCODE_BITMAP));
		} else {
			// Any reply other than success, in practice DECODE_FAILED, asks for another frame and
			// redraws the viewfinder.
			requestFrame();
		}
	}

	/**
	 * Stops the decode thread and drops the results it may have left behind.
	 */
	public void quitSynchronously() {
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		// Joining first means the decode thread can post nothing more, so the replies still queued
		// here are the last ones, and they are dropped.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}

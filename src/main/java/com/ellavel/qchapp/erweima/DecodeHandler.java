/*
 * Decodes each preview frame it receives on the decode thread's looper. It uses one
 * MultiFormatReader whose hints are set once. It then posts DECODE_SUCCEEDED, with the Result and
 * a cropped bitmap, or DECODE_FAILED back to the CaptureActivityHandler.
 */
package com.ellavel.qchapp.erweima;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Runs on the decode thread: decodes one preview frame and reports to the CaptureActivityHandler.
 */
final class DecodeHandler extends Handler {

	final CaptureActivityHandler handler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureActivityHandler handler, Looper looper, Map<DecodeHintType, Object> hints) {
		super(looper);
		this.handler = handler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// Every message is taken as a frame, so obj must always be the raw preview bytes.
		YuvCropLuminanceSource source = CameraManager.get().buildLuminanceSource((byte[]) message.obj);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Message reply = Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, source.renderCroppedBitmap());
			reply.setData(bundle);
			reply.sendToTarget();
		} catch (ReaderException re) {
			Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		} finally {
			// The reader is reset after every frame, success or not, so state kept by
			// decodeWithState does not carry into the next frame.
			reader.reset();
		}
	}
}

/*
 * Holds one process-wide instance that init creates and get returns, so init must run before get.
 * openDriver starts the preview and records its size, and requestPreviewFrame asks for a single
 * frame at a time. buildLuminanceSource crops each frame to the area under the on-screen frame,
 * and closeDriver releases the camera.
 */
package com.ellavel.qchapp.erweima;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera for the scan screen and hands preview frames to the decoder.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		cameraManager = new CameraManager(context);
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Camera.open opens the first back-facing camera and returns null when the device has
		// none.
		camera = Camera.open();
		camera.setPreviewDisplay(holder);
		// buildLuminanceSource reads this size, so it must only run after openDriver.
		previewSize = camera.getParameters().getPreviewSize();
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * The next preview frame goes to handler as message (obj = the NV21 bytes).
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			// A one-shot callback delivers a single frame, so the caller must request again for
			// each frame it wants.
			camera.setOneShotPreviewCallback(new PreviewCallback(handler, message));
		}
	}

	/**
	 * 取景框: a centred square, 3/4 of the shorter screen side, in screen pixels.
	 */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * The framing rect scaled from the screen to the preview frame, so it always lies inside it.
	 */
	public YuvCropLuminanceSource buildLuminanceSource(byte[] data) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Rect rect = getFramingRect();
		int width = previewSize.width;
		int height = previewSize.height;
		// Example: a 1080x1920 screen and a 1280x720 preview map the rect at 135,555 with side 810
		// to 160,208, sized 960x303.
		return new YuvCropLuminanceSource(data, width, height,
				rect.left * width / metrics.widthPixels, rect.top * height / metrics.heightPixels,
				rect.width() * width / metrics.widthPixels, rect.height() * height / metrics.heightPixels);
	}
}

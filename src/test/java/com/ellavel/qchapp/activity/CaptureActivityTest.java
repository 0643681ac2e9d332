/*
 * Feeds synthetic camera frames to CaptureActivity, the QR scan screen. frame draws a QR code into
 * a white NV21 buffer, and open starts the scan screen and creates its preview surface by hand.
 * camera reads the Camera held by the CameraManager singleton, whose shadow can push a frame to
 * the registered preview callback. scan chains these: it keeps the caller's request, delivers a
 * frame, waits for the scan screen to finish, and hands its result back to the caller.
 * CurriculaDetailsTest uses scan to sign in and out of a course.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.erweima.CameraManager;
import com.ellavel.qchapp.whgsxy.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class CaptureActivityTest extends AppTest {

	/** A white 640x480 NV21 preview frame with a QR code of text in the framing rect (none for null). */
	static byte[] frame(String text) throws Exception {
		// NV21 holds 640*480 luminance bytes followed by half as many chroma bytes: 307200 +
		// 153600 = 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		// For null, an empty 200x200 matrix with no bits set leaves the frame plain white.
		BitMatrix code = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (code.get(x, y)) {
					// The offsets centre the code: (640 - 200) / 2 = 220 columns in and (480 -
					// 200) / 2 = 140 rows down, so it covers rows 140 to 339 of the luminance
					// plane; set bits become black.
					frame[(140 + y) * 640 + 220 + x] = 0;
				}
			}
		}
		return frame;
	}

	/** Opens the scan screen the given activity started, with its preview surface created. */
	static CaptureActivity open(Activity from) throws Exception {
		// Robolectric's player plays only media it is told of
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
		CaptureActivity capture = (CaptureActivity) next(from);
		// Robolectric never creates the surface
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		return capture;
	}

	static Camera camera() {
		// The camera is a private field of the CameraManager singleton, read by reflection.
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** Scans a QR code of text on the scan screen the activity started and hands it the result. */
	static void scan(Activity from, String text) throws Exception {
		// The request is only peeked, because open() consumes the started activity through next().
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = open(from);
		shadowOf(camera()).invokePreviewCallback(frame(text));
		waitFor(capture::isFinishing);
		// The original request intent is passed back, so the caller receives the result under its
		// own request code.
		shadowOf(from).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Draining the main looper runs the caller's result handling before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scanDecodesTheCameraFrameBeepsVibratesAndReturnsTheText() throws Exception {
		CurriculaDetailsActivty details = CurriculaDetailsTest.open(CurriculaDetailsTest.timetable(), "数据结构");
		details.findViewById(R.id.title_layout_sign_io).performClick();
		CaptureActivity capture = open(details);
		StartApp.save(capture);
		// The current callback is kept so a newly registered callback can be told apart by
		// identity.
		Object firstRequest = ReflectionHelpers.getField(shadowOf(camera()), "previewCallback");

		// a frame without a code: the decoder fails and asks for the next frame
		shadowOf(camera()).invokePreviewCallback(frame(null));
		waitFor(() -> ReflectionHelpers.getField(shadowOf(camera()), "previewCallback") != firstRequest);
		assertFalse(capture.isFinishing());

		shadowOf(camera()).invokePreviewCallback(frame("course:3"));
		waitFor(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("course:3", shadowOf(capture).getResultIntent().getStringExtra("ewm_tag"));
		MediaPlayer beep = ReflectionHelpers.getField(capture, "mediaPlayer");
		// The beep's player reached STARTED, and the vibrator ran for 200 ms.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		assertEquals(200L, shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}

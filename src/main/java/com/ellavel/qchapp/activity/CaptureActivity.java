/*
 * Scans a code with the camera through CameraManager and CaptureActivityHandler, then hands the
 * decoded text back to the caller. The camera is opened only once the preview surface exists:
 * onResume opens it directly when hasSurface is already true, and otherwise surfaceCreated does.
 * onPause stops the handler and closes the driver, so every resume builds a fresh handler. On a
 * decode the screen beeps if the ringer mode is normal, vibrates for 200 ms and finishes.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.erweima.CameraManager;
import com.ellavel.qchapp.erweima.CaptureActivityHandler;
import com.ellavel.qchapp.erweima.InactivityTimer;
import com.ellavel.qchapp.erweima.ViewfinderView;
import com.ellavel.qchapp.whgsxy.R;

import java.io.IOException;
import java.util.Vector;

/**
 * QR scan screen. A decode returns the text under "ewm_tag" with result RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	// 返回按钮
	private ImageView backButton;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima_layout);
		// Must run before any CameraManager.get() call, which onPause and initCamera make.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton = (ImageView) findViewById(R.id.ewm_back);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		backButton.setOnClickListener(new CaptureCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped before the driver closes, and nulling it lets initCamera
			// build a new one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// hasSurface stays true while the surface lives on across a pause. Otherwise this activity
		// registers as the callback, and surfaceCreated opens the camera later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is off in silent or vibrate ringer mode, while vibration is set on at every
		// resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * setResult comes before finish so the caller receives RESULT_OK along with the text.
	 */
	public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		Intent intent = new Intent();
		intent.putExtra("ewm_tag", result.getText());
		setResult(RESULT_OK, intent);
		finish();
		AppUtil.slideRightIn(this);
	}

	/**
	 * If opening the camera fails, the method returns without a handler, so nothing is decoded
	 * until a later resume opens it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	private void initBeepSound() {
		// The player is built once and kept for later resumes, until onDestroy releases it. On an
		// IOException it is dropped and scans stay silent.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at one tenth of full volume on both channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * As a field initializer it exists from construction, before initBeepSound registers it.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new CaptureCompletionListener(this);
}

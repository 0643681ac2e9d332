/*
 * Started service that plays one audio URL taken from the start intent and stops it when the
 * service is destroyed. It offers no binding.
 */
package com.ellavel.qchapp.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

/**
 * 播放文章音频（extra "url"），服务停止时停止播放。
 */
public class Music extends Service {

	private MediaPlayer player;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// MediaPlayer.create returns null when the source can't be prepared, and playback is then
		// skipped.
		player = MediaPlayer.create(this, Uri.parse(intent.getStringExtra("url")));
		if (player != null) {
			player.start();
		}
		// Not sticky, so after the process is killed the service isn't recreated.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Guards against a destroy before any start created a player.
		if (player != null) {
			player.stop();
			player.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

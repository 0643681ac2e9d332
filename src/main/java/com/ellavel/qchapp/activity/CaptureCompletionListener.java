/*
 * When playback reaches the end, rewinds the player to position zero so the next start plays from
 * the beginning; it does not restart playback.
 */
package com.ellavel.qchapp.activity;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {
  final CaptureActivity activity;

  CaptureCompletionListener(CaptureActivity captureActivity) {
    this.activity = captureActivity;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }
}

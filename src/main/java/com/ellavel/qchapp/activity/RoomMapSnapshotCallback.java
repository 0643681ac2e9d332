package com.ellavel.qchapp.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

class RoomMapSnapshotCallback implements BaiduMap.SnapshotReadyCallback {
	final RoomMapActivity activity;

	RoomMapSnapshotCallback(RoomMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		Log.e("snapshot---0", "snapshot" + (snapshot == null));
		activity.noteLayout.setVisibility(View.VISIBLE);
		android.support.v4.app.x t = activity.e().a();
		activity.fragment = activity.e().a("note");
		t.b();
	}
}

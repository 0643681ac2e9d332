/*
 * Runs once the map snapshot is ready. It logs whether the bitmap is null, makes frameLayout
 * visible, and stores the fragment tagged "note" in activity.fragment, which is null if no
 * fragment was added with that tag.
 */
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
		activity.frameLayout.setVisibility(View.VISIBLE);
		android.support.v4.app.FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
		activity.fragment = activity.getSupportFragmentManager().findFragmentByTag("note");
		// commitAllowingStateLoss does not throw if the activity's state has already been saved.
		t.commitAllowingStateLoss();
	}
}

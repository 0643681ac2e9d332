// Stand-in for the Baidu location SDK class LocationClient: own code written from the app's calls, not the maker's.
// Fixes come from Android's LocationManager (last known GPS fix, else network fix) and reach the listeners
// on the main looper: once per start(), then every scanSpan while started. Coordinates pass unconverted.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable delivery = this::deliver;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(delivery);
		handler.post(delivery);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(delivery);
	}

	public boolean isStarted() {
		return started;
	}

	/** Without a fix the location keeps its "no fix" latitude Double.MIN_VALUE. */
	private void deliver() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// Only coordinates and radius are filled, and this BDLocation lacks the SDK's getLocType,
		// which reports a failed fix.
		BDLocation location = new BDLocation();
		if (fix != null) {
			location.setLatitude(fix.getLatitude());
			location.setLongitude(fix.getLongitude());
			location.radius = fix.getAccuracy();
		}
		// Scheduled first, so a listener that stops or restarts the client replaces the schedule.
		if (option.scanSpan >= 1000) {
			handler.postDelayed(delivery, option.scanSpan);
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	/** The stand-in works in one coordinate system, so this returns a copy of the location. */
	public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
		BDLocation copy = new BDLocation();
		copy.setLatitude(location.getLatitude());
		copy.setLongitude(location.getLongitude());
		copy.radius = location.radius;
		return copy;
	}
}

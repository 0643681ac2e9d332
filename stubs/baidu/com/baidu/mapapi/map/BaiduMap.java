// Stand-in for the Baidu map SDK class BaiduMap: own code written from the app's calls, not the maker's.
// Each marker is an ImageView child of the MapView tagged with its Marker; clicking it (performClick)
// calls the OnMarkerClickListener set last.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduMap {
	final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	LatLng center;
	/** Zoom level z: 360 degrees of longitude span 256 * 2^z pixels. */
	float zoom = 15;
	boolean myLocationEnabled;
	MyLocationConfiguration locationConfig;
	MyLocationData locationData;
	InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfig = configuration;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		mapView.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
		LatLngBounds b = update.bounds;
		if (b != null && mapView.getWidth() > 0) {
			// The largest zoom (at most 19) at which the bounds fill no more than 4/5 of the view
			double degreesPerPixel = Math.max((b.northeast.longitude - b.southwest.longitude) / mapView.getWidth(),
					(b.northeast.latitude - b.southwest.latitude) / mapView.getHeight());
			zoom = (float) Math.min(19, Math.log(0.8 * 360 / 256 / degreesPerPixel) / Math.log(2));
		}
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Removes every marker and the info window (all children but the zoom buttons). */
	public void clear() {
		infoWindow = null;
		mapView.removeViews(1, mapView.getChildCount() - 1);
	}

	/**
	 * The cast accepts only MarkerOptions, whereas the SDK's addOverlay also takes other
	 * OverlayOptions, such as PolylineOptions, and returns an Overlay.
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		ImageView view = new ImageView(mapView.getContext());
		BitmapDescriptor icon = marker.options.icon;
		view.setImageDrawable(icon != null ? icon.toDrawable(mapView.getContext()) : MapView.dot(Color.RED));
		view.setTag(marker);
		view.setOnClickListener(v -> {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(marker);
			}
		});
		mapView.addView(view, -2, -2);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Calls back on the main looper with the map view drawn into a bitmap. */
	public void snapshot(SnapshotReadyCallback callback) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(bitmap));
		mapView.post(() -> callback.onSnapshotReady(bitmap));
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addView(window.view, -2, -2);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}
}

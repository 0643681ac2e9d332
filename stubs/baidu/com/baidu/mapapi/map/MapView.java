// Stand-in for the Baidu map SDK class MapView: own code written from the app's calls, not the maker's.
// A plain view group: zoom buttons, the map's markers and info window placed around the map centre,
// and the my-location point drawn on top.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
		// Child 0; BaiduMap.clear keeps it.
		addView(new ZoomControls(context), new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No render thread to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	static Drawable dot(int color) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(color);
		dot.setIntrinsicWidth(24);
		dot.setIntrinsicHeight(24);
		return dot;
	}

	private Point project(LatLng p) {
		LatLng c = map.center != null ? map.center : p;
		// Pixels per degree; at the first zoom, 15, a campus of about 1 km spans some 200 px
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		return new Point(getWidth() / 2 + (int) ((p.longitude - c.longitude) * scale),
				getHeight() / 2 - (int) ((p.latitude - c.latitude) * scale));
	}

	/** Markers and the info window stand with their bottom centre on their position. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point s;
			if (child.getTag() instanceof Marker) {
				s = project(((Marker) child.getTag()).getPosition());
			} else if (map.infoWindow != null && child == map.infoWindow.view) {
				s = project(map.infoWindow.position);
				s.y += map.infoWindow.yOffset;
			} else {
				continue;
			}
			int w = child.getMeasuredWidth();
			child.layout(s.x - w / 2, s.y - child.getMeasuredHeight(), s.x - w / 2 + w, s.y);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		MyLocationData data = map.locationData;
		if (map.myLocationEnabled && data != null) {
			MyLocationConfiguration config = map.locationConfig;
			// Accuracy and direction are not drawn here, while the SDK also shows an accuracy
			// circle and turns the icon to the direction when that is enabled.
			Drawable icon = config != null && config.customMarker != null ? config.customMarker.toDrawable(getContext()) : dot(Color.BLUE);
			Point s = project(new LatLng(data.latitude, data.longitude));
			int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
			icon.setBounds(s.x - w, s.y - h, s.x + w, s.y + h);
			icon.draw(canvas);
		}
	}
}

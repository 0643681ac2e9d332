/*
 * Redraws the scan overlay from CameraManager's framing rect on every invalidate. Result points
 * arrive from another thread through addPossibleResultPoint and appear on the next draw only.
 */
package com.ellavel.qchapp.erweima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Dims the preview outside the framing rect, outlines it and marks the possible result points.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	// Filled by the decode thread.
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		// The fill is translucent black. The four rects below cover the strips above, left of,
		// right of and below the frame, which leaves the frame itself clear.
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				// Point coordinates are taken as relative to the frame, hence the offset by its
				// top-left corner.
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
			}
			// The list is cleared after drawing, so each point shows for a single draw.
			possibleResultPoints.clear();
		}
	}

	public void drawViewfinder() {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		// postInvalidate, unlike the invalidate in drawViewfinder, may be called off the UI
		// thread.
		postInvalidate();
	}
}

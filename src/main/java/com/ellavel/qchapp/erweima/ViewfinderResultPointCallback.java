/*
 * Forwards every possible result point that the ZXing decoder reports while scanning to the
 * ViewfinderView it was built with, through addPossibleResultPoint, so the view can collect the
 * points.
 */
package com.ellavel.qchapp.erweima;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {//添加一个可能的结果点
		viewfinder.addPossibleResultPoint(point);
	}

}

/*
 * Both methods scale by the display density and add 0.5 before truncating. Example: 10 dp at
 * density 1.5 gives 15 px.
 */
package com.ellavel.libary.util;

import android.content.Context;

/**
 * dp与px互相换算，结果四舍五入
 */
public class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

package com.nostra13.universalimageloader.core.b;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class b implements BitmapDisplayer {
	private final int a;
	private final boolean b;
	private final boolean c;
	private final boolean d;

	/**
	 * Fades the view's alpha from 0 to 1 over durationMillis, slowing toward the end. A null view
	 * is skipped.
	 */
	public static void a(View imageView, int durationMillis) {
		if (imageView != null) {
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			imageView.startAnimation(fadeImage);
		}
	}

	public b(int displayedDuration, boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
		this.a = displayedDuration;
		this.b = animateFromNetwork;
		this.c = animateFromDisc;
		this.d = animateFromMemory;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
		// && binds tighter than ||, so each flag gates only its own source. For example, b true
		// with a DISC_CACHE load gives no fade unless c is set.
		if (b && loadedFrom == LoadedFrom.NETWORK || c
				&& loadedFrom == LoadedFrom.DISC_CACHE || d == true
				&& loadedFrom == LoadedFrom.MEMORY_CACHE) {
			a(imageAware.getWrappedView(), a);
		}
	}
}

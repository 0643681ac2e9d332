/*
 * Lowers the indicator paint's alpha by fadeBy, clamped at 0, redraws, and reposts itself every 30
 * ms until alpha reaches 0 or fading is cleared.
 */
package com.ellavel.libary.base.viewpagerindicator;

class FadeStepTask implements Runnable {
      final UnderlinePageIndicator indicator;

      FadeStepTask(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void run() {
          if (indicator.fading) {
              int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
              indicator.paint.setAlpha(alpha);
              indicator.invalidate();
              if (alpha > 0) {
                  indicator.postDelayed(this, 30);
              }
          }
      }
}

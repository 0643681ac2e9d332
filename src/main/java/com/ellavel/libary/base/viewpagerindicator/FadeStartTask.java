/*
 * Starts the indicator's fade by posting its fadeStep runnable, but only while the indicator's
 * fading flag is set.
 */
package com.ellavel.libary.base.viewpagerindicator;

class FadeStartTask implements Runnable {
      final UnderlinePageIndicator indicator;

      FadeStartTask(UnderlinePageIndicator indicator) {
    	this.indicator = indicator;
	}

	@Override
	public void run() {
          if (indicator.fading) {
              indicator.post(indicator.fadeStep);
          }
      }
}

/*
 * One instance is shared by every tab of an indicator, and the cast means it must only be attached
 * to TabView instances.
 */
package com.ellavel.libary.base.viewpagerindicator;

import android.view.View;

/**
 * Passes a tab's click to the indicator with the index the TabView carries.
 */
class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View view) {
		indicator.onTabClicked(((TabView) view).getIndex());
	}
}

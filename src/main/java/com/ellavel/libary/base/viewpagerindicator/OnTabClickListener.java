package com.ellavel.libary.base.viewpagerindicator;

/**
 * A callback interface to notify that a tab has been clicked.
 */
public interface OnTabClickListener {
  /**
   * Callback when a tab has been clicked.
   * @param position Position index of the selected tab.
   */
  void onTabClicked(int position);
}

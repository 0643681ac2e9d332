package com.ellavel.libary.base.viewpagerindicator;

/**
 * A callback interface to notify that a page has been selected.
 */
public interface OnPageSelectListener {
    /**
     * Callback when a page has been selected.
     * @param position Position index of the selected page.
     */
    void onPageSelected(int position);
}

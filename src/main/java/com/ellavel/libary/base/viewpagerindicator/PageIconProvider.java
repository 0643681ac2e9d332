package com.ellavel.libary.base.viewpagerindicator;

/**
 * This interface allows for changing the icons of the titles.
 */
public interface PageIconProvider {
    /**
     * Gives the icon resource id for the title at index.
     */
    public int getIconResId(int index);
    public int getCount();
}

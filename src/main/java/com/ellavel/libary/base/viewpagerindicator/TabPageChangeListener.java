/*
 * A ViewPager.OnPageChangeListener under another name, adding no methods.
 */
package com.ellavel.libary.base.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {}

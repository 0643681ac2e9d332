package com.ellavel.libary.base.viewpagerindicator;

import android.support.v4.view.cc;

/**
 * Adds no methods and only gives the extended interface this name.
 */
public interface TabPageChangeListener extends cc {}

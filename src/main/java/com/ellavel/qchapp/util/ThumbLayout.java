/*
 * Builds one shared thumbnail LayoutParams at class load, sized from the stored screen width, with
 * a 10dp right margin.
 */
package com.ellavel.qchapp.util;

import android.widget.LinearLayout;

import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;

public class ThumbLayout
{

    /**
     * A single static instance created once; any caller that mutates it changes it for later
     * users.
     */
    public static LinearLayout.LayoutParams thumbLayoutParams;
    static
    {
        int screenWidth = SharedPrefs.getInt("p_width");
        // 没有保存屏幕宽度时使用固定宽度
        int width = (screenWidth == 0) ? DensityUtils.dipToPx(ThisApplication.app, 110.0f) : (screenWidth / 4);
        // Height is five eighths of the width, using integer division; a saved width of 1080 gives
        // 270 wide and 270*5/8 = 168 high.
        thumbLayoutParams = new LinearLayout.LayoutParams(width, width * 5 / 8);
        thumbLayoutParams.setMargins(0, 0, DensityUtils.dipToPx(ThisApplication.getInstance(), 10.0f), 0);
    }
}

/*
 * Converts dp to pixels and reads the screen size from the system display metrics, not from any
 * one activity.
 */
package com.TorriNia.game.util;

import android.content.res.Resources;

/**
 * 尺寸换算与屏幕宽高
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

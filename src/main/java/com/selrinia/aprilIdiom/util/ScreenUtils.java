/*
 * Reads the system display metrics once, at class load, and rounds dp to the nearest pixel: 10 dp
 * at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.selrinia.aprilIdiom.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
    public static int screenWidthPx = METRICS.widthPixels;
    public static int densityDPI = METRICS.densityDpi;

    public static int dip2px(float dp) {
        return (int) (dp * METRICS.density + 0.5f);
    }
}

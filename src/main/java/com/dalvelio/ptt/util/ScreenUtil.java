/*
 * Reads the display metrics of a context once per instance and answers the screen size and
 * dp-to-pixel conversions from them.
 */
package com.dalvelio.ptt.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp to pixel conversion.
 */
public class ScreenUtil {

    private final DisplayMetrics metrics;

    private ScreenUtil(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (dp * metrics.density + 0.5f);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}

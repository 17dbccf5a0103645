/*
 * Reads the current display width from the context's resource display metrics.
 */
package com.lorlania.library.toolkit;

import android.content.Context;

public class ScreenUtil {
    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Converts density-independent pixels to pixels using the display density of the given context's
 * resources.
 */
package com.selravan.kids.utils;

import android.content.Context;

/**
 * dp和px转换
 *
 *
 */
public final class DensityUtils {
    public DensityUtils() {
    }

    private static boolean initialized = false;

    /**
     * 根据手机的分辨率从 dp(像素密度单位) 的单位转成为 px(像素单位)
     */
    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes a later cast to int round to the nearest whole number: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
        return dp * scale + 0.5f;
    }

}

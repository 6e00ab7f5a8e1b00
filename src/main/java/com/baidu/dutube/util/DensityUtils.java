package com.baidu.dutube.util;

import android.content.Context;

import com.baidu.dutube.main.MainApplication;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 makes the cast round to nearest: 3dp at density 1.5 is 4.5, plus 0.5, so 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The same conversion with the application's display metrics. */
    public static int dpToPx(float dp) {
        return dpToPx(MainApplication.getContext(), dp);
    }
}

package com.baidu.dutube.util;

import android.util.Log;

/**
 * Screen and event tracking (category, action, label), written to the app's log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void trackScreen(String screen) {
        Log.i(TAG, "screen " + screen);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + "/" + action + (label == null ? "" : "/" + label));
    }

    /** How long something ran, e.g. kind 1 for a video played to its end. */
    public static void trackPlayTime(int kind, int millis) {
        Log.i(TAG, "timing " + kind + " " + millis + " ms");
    }
}

package com.baidu.dutube.util;

import android.util.Log;

import com.c.Flags;

/**
 * Debug trace lines under one tag, written only in debug builds.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        // Release builds write nothing, but the caller still builds the message.
        if (Flags.DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (Flags.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}

package com.baidu.dutube.util;

import android.util.Log;

/**
 * Tagged log lines at the verbose (log), debug and info levels.
 */
public class Logger {

    /**
     * Unlike DebugLog, these lines are written in release builds too.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

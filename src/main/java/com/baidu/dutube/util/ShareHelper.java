package com.baidu.dutube.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Holds what sharing from an activity needs: the activity, the app name shown with a share, and
 * the handler that hears the share results.
 */
public class ShareHelper {
    /**
     * The activity stays referenced as long as this holder does. The handler receives the share
     * results.
     */
    final Activity activity;
    final String appName;
    final Handler handler;

    public ShareHelper(Activity activity, String appName, Handler handler) {
        this.activity = activity;
        this.appName = appName;
        this.handler = handler;
    }
}

package com.baidu.dutube.main;

import android.os.Handler;

/**
 * The main-thread handler that the share helper of the "mb" channel reports to.
 */
class MobHandler extends Handler {

    MobHandler(MainActivity activity) {
        // Uses the activity's main looper, so messages run on the UI thread.
        super(activity.getMainLooper());
    }
}

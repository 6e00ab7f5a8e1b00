/*
 * Stand-in for the statistics library's starter that the app calls as com.baidu.b.d. There is
 * no statistics service here, so nothing is started.
 */
package com.baidu.b;

import android.app.Activity;

/**
 * a(activity, enabled, options) starts the library for the activity; the options are the app's
 * own object.
 */
public class d {

    public static void a(Activity activity, boolean enabled, Object options) {
    }
}

/*
 * Stand-in for the native ad SDK's (com.duapps.ad) service entry point, under the short name the
 * app calls. There is no ad service here to start.
 */
package com.duapps.ad;

import android.content.Context;

/**
 * The SDK's one instance: a(context) gets it, a() starts it.
 */
public class e {

    private static e instance;

    private e() {
    }

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Starts the SDK; nothing runs in the background here. */
    public void a() {
    }
}

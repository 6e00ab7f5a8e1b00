/*
 * Stand-in for the native ad SDK's (com.duapps.ad) service entry point. There is no ad service
 * here to start.
 */
package com.duapps.ad;

import android.content.Context;

/**
 * The SDK's one instance: getInstance(context) gets it, start() starts it.
 */
public class AdService {

    private static AdService instance;

    private AdService() {
    }

    public static synchronized AdService getInstance(Context context) {
        if (instance == null) {
            instance = new AdService();
        }
        return instance;
    }

    /** Starts the SDK; nothing runs in the background here. */
    public void start() {
    }
}

/*
 * Stand-in for the push SDK's PushManager. There is no push service here, so nothing is started
 * and no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Logs the app in to the push service.
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}

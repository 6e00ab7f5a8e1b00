/*
 * Stand-in for the statistics SDK's StatService. There is no statistics service here, so
 * nothing is recorded or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Statistics setup: the app key and the channel.
 */
public class StatService {

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
    }
}

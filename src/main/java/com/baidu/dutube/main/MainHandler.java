package com.baidu.dutube.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.dutube.event.NetworkManager;

import java.lang.ref.WeakReference;

/**
 * Posts a message's object on the app's bus when the message comes due, as long as the activity
 * is still there (a push's PlayEvent is sent this way, a little after the start).
 */
class MainHandler extends Handler {

    private final WeakReference<MainActivity> activity;

    MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        // The reference is weak, so a pending message does not keep a finished activity in memory.
        this.activity = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is collected, or when the message has no object, the message is
        // dropped.
        if (activity.get() != null && msg.obj != null) {
            NetworkManager.getInstance().getEventBus().post(msg.obj);
        }
    }
}

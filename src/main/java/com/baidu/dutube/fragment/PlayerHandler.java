package com.baidu.dutube.fragment;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.dutube.util.AppUtils;

/**
 * Message 0, sent a while after the detail page forced an orientation for fullscreen: the sensor
 * turns the screen again when auto-rotate is on.
 */
class PlayerHandler extends Handler {

    final VideoDetailFragment fragment;

    PlayerHandler(VideoDetailFragment fragment) {
        // Bound to the main looper, so the orientation is set on the UI thread whatever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // During the delay the page may have been removed or hidden, or auto-rotate turned off;
        // any of these keeps the forced orientation.
        if (msg.what == 0 && fragment.isAdded() && fragment.isDetailShown()
                && fragment.isAutoRotateEnabled()) {
            AppUtils.setScreenOrientation(fragment.getActivity(),
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }
}

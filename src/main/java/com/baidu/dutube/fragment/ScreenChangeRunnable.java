package com.baidu.dutube.fragment;

import com.baidu.dutube.event.NetworkManager;

/**
 * Hands a fullscreen change that the web player's page reported on to the main thread: records it
 * and tells the detail page.
 */
class ScreenChangeRunnable implements Runnable {

    final boolean fullScreen;

    /**
     * The bridge is not kept; only the flag is.
     */
    ScreenChangeRunnable(WebPlayerFragment.WebPlayerJavaScriptInterface bridge, boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void run() {
        // The static flag is set before the event is posted, so a subscriber that reads it on
        // delivery sees the new value.
        WebPlayerFragment.isFullScreen = fullScreen;
        WebPlayerFragment.ScreenChangeEvent event = new WebPlayerFragment.ScreenChangeEvent();
        event.fullScreen = fullScreen;
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

/*
 * Runs on the banner's main handler and turns a banner click into playback: for a non-empty url it
 * posts a PlayEvent, wrapping a VideoInfo that holds only that url, to the shared event bus, while
 * an empty or null url only logs.
 */
package com.baidu.dutube.ad;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

class PlayClickTask implements Runnable {

    final BannerViewHandler.BannerJsBridge owner;
    final String url;


    PlayClickTask(BannerViewHandler.BannerJsBridge owner, String url) {
        this.owner = owner;
        this.url = url;
    }


    @Override
    public void run() {
        Log.d("lupai", "gotoPlay--->");
        if (!TextUtils.isEmpty(url)) {
            VideoInfo clickItem = new VideoInfo();
            clickItem.url = url;
            PlayEvent playEvent = new PlayEvent(clickItem);
            NetworkManager.getInstance().getEventBus().post(playEvent);
        }
    }
}

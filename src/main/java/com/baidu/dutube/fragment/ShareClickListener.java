/*
 * Builds a ShareEvent from the detail fragment's current video and from where the page was opened
 * (page, analytics page name and source tag), then posts it on the app's bus for the share popup
 * to pick up.
 */
package com.baidu.dutube.fragment;

import android.view.View;

import com.baidu.dutube.bus.ShareEvent;
import com.baidu.dutube.event.NetworkManager;

/**
 * Asks for the share popup for the video shown on the detail page.
 */
class ShareClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;

    ShareClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Until a video is loaded there is nothing to share, so the tap posts no event.
        if (fragment.currentVideo == null) {
            return;
        }
        ShareEvent event = new ShareEvent();
        event.video = fragment.currentVideo;
        event.source = fragment.page;
        event.sourceName = fragment.gaPage;
        event.sourceId = fragment.sourceTag;
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

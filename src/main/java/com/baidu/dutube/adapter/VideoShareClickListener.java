/*
 * Posts a ShareEvent for a list row's video on the shared bus. It carries the adapter's source tag
 * and source name, plus an album-based id with the row position when the adapter has an album.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.bus.ShareEvent;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

import de.greenrobot.event.EventBus;

class VideoShareClickListener implements View.OnClickListener {

    final VideoInfo video;
    final VideoListAdapter holder;

    final int position;

    VideoShareClickListener(VideoListAdapter parent, VideoInfo video, int position) {
        this.holder = parent;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus bus = NetworkManager.getInstance().getEventBus();
        ShareEvent event = new ShareEvent();
        event.video = video;
        event.sourceName = this.holder.sourceName;
        // Unlike VideoDetailClickListener, the source tag is copied even when empty.
        event.source = this.holder.sourceTag;

        Category category = holder.album;
        if (category != null) {
            // For example, album id 9, label "sport", position 0 gives "9_sport_0".
            event.sourceId = category.idNumber + "_"
            + category.label + "_"
                    + String.valueOf(position);
        }
        bus.post(event);
    }
}

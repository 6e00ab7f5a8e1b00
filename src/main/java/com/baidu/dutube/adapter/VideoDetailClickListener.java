/*
 * Starts playback of a list row by posting a PlayEvent for its video on the shared bus. The event
 * carries the adapter's source tag, category id and source name, plus an id built from the album
 * and row position.
 */
package com.baidu.dutube.adapter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

import de.greenrobot.event.EventBus;

class VideoDetailClickListener implements View.OnClickListener {

    final VideoInfo video;
    final VideoListAdapter holder;
    final int position;

    VideoDetailClickListener(VideoListAdapter parent, VideoInfo video, int position) {
        this.holder = parent;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus bus = NetworkManager.getInstance().getEventBus();
        PlayEvent event = new PlayEvent(video);
        // Source and position are filled only together, so with an empty source tag the event also
        // has no position.
        if (!TextUtils.isEmpty(holder.sourceTag)) {
            event.source = this.holder.sourceTag;
            event.position = position;
        }
        event.categoryId = this.holder.categoryId;
        Category category = holder.album;
        if (category != null) {
            event.sourceName = this.holder.sourceName;
            // Includes the row position, e.g. album id 4, label "kids", position 2 gives
            // "4_kids_2".
            event.sourceId = category.idNumber + "_" + category.label + "_"
                    + String.valueOf(position);
        }
        bus.post(event);
    }
}

/*
 * Posts a PlayEvent for a VideoListAdapter2 row's video on the shared bus. It attaches the
 * adapter's source and the row position when a source is set, and the category's id and label when
 * the adapter has a category.
 */
package com.baidu.dutube.adapter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

import de.greenrobot.event.EventBus;

class VideoItemClickListener implements View.OnClickListener {

    final VideoInfo video;
    final VideoListAdapter2 adapter;
    final int position;

    VideoItemClickListener(VideoListAdapter2 parent, VideoInfo video, int position) {
        this.adapter = parent;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus bus = NetworkManager.getInstance().getEventBus();
        PlayEvent event = new PlayEvent(video);
        // With an empty source, the position is left unset as well.
        if (!TextUtils.isEmpty(adapter.source)) {
            event.source = this.adapter.source;
            event.position = position;
        }
        Category category = adapter.category;
        if (category != null) {
            event.sourceName = this.adapter.sourceName;
            // Unlike VideoDetailClickListener, the id has no position, e.g. category 5 "news"
            // gives "5_news".
            event.sourceId = category.idNumber + "_" + category.label;
        }
        bus.post(event);
    }
}

/*
 * Opens the per-video options by posting a VideoListAdapter2.VideoItemEvent on the shared bus. The
 * event holds the tapped view, the video, the row position, the compact flag and the adapter's
 * source fields. The source id comes from the category, or from the topic when there is one.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

class VideoMoreClickListener implements View.OnClickListener {

    final VideoInfo video;
    final VideoListAdapter2 adapter;
    final int position;

    VideoMoreClickListener(VideoListAdapter2 parent, VideoInfo video, int position) {
        this.adapter = parent;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the category-with-source constructor enables trackClicks, so other adapters post
        // without reporting.
        if (this.adapter.trackClicks) {
            Analytics.reportEvent(this.adapter.source, "dotclick");
        }
        VideoListAdapter2.VideoItemEvent event = new VideoListAdapter2.VideoItemEvent();
        event.view = v;
        event.video = video;
        event.sourceName = this.adapter.sourceName;
        event.position = position;
        event.compact = this.adapter.compact;
        event.source = this.adapter.source;

        Category category = this.adapter.category;
        if (category != null) {
            event.sourceName = this.adapter.sourceName;
            event.sourceId = category.idNumber + "_" + category.label;
        }
        // Checked after the category, so a topic's id wins when both are set, e.g. tag "3" and
        // name "pop" give "3_pop".
        if (this.adapter.topic != null) {
            event.sourceName = this.adapter.sourceName;
            event.sourceId = this.adapter.topic.tagId + "_" + this.adapter.topic.name;
        }
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

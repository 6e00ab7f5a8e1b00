/*
 * Opens a topic when its tag is tapped. It wraps the TopicInfo in a ListData.TopicEvent tagged
 * with the source "taglist", reports and tracks the tap, then posts the event on the shared bus.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

import java.util.HashMap;

class TagClickListener implements View.OnClickListener {

    final SearchAdapter adapter;
    final TopicInfo tag;

    TagClickListener(SearchAdapter parent, TopicInfo tag) {
        this.adapter = parent;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        ListData.TopicEvent event = new ListData.TopicEvent();
        event.topic = tag;
        HashMap<String, String> map = new HashMap<String, String>(3);
        // The event's topic is the constructor's tag, so a null tag fails here before anything is
        // posted.
        map.put("tag", event.topic.tagId);
        Analytics.reportEventWithExtras("taglist", "labelclick", map);
        event.source = "taglist";
        // The label joins tag id and name, e.g. id "7" and name "music" give "7_music".
        com.baidu.dutube.util.Analytics.trackEvent("topic_details", "visit",
                event.topic.tagId
                        + "_"
                        + event.topic.name);
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

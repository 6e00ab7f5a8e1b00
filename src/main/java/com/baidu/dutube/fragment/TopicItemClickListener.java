package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * A tap on a topic of the Found page opens that topic's page.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final VideoTopicFragment fragment;

    TopicItemClickListener(VideoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The album grid rows above the topics are list headers, so the position is the list's.
        Object item = parent.getItemAtPosition(position);
        // Rows that are not a TopicInfo, such as the album grid headers, open nothing here.
        if (item instanceof TopicInfo) {
            ListData.TopicEvent event = new ListData.TopicEvent();
            event.topic = (TopicInfo) item;
            // The topic page is opened by whatever handles TopicEvent on the bus.
            NetworkManager.getInstance().getEventBus().post(event);
        }
    }
}

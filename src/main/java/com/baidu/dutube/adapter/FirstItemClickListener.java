/*
 * Click handler for the first slot of a three-item play list row: on click it wraps the row's
 * element 0 in a ListData.TopicEvent and posts it on the event bus that NetworkManager supplies.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * First element click listener.
 */
class FirstItemClickListener implements View.OnClickListener {

    final PlayListAdapter outer;
    final TopicInfo[] albums;

    FirstItemClickListener(PlayListAdapter outer, TopicInfo[] albums) {
        this.outer = outer;
        this.albums = albums;
    }

    @Override
    public void onClick(View view) {
        ListData.TopicEvent event = new ListData.TopicEvent();
        event.topic = albums[0];
        NetworkManager.getInstance().getEventBus().post(event);
    }

}

/*
 * Click handler for the middle slot of a three-item play list row: on click it posts a
 * ListData.TopicEvent holding the row's element 1 on the event bus that NetworkManager supplies.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * Second element click listener.
 */
class SecondItemClickListener implements View.OnClickListener {

    final PlayListAdapter outer;
    final TopicInfo[] albums;

    SecondItemClickListener(PlayListAdapter outer, TopicInfo[] albums) {
        this.outer = outer;
        this.albums = albums;
    }

    @Override
    public void onClick(View view) {
        ListData.TopicEvent event = new ListData.TopicEvent();
        event.topic = albums[1];
        NetworkManager.getInstance().getEventBus().post(event);
    }

}

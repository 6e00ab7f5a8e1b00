/*
 * Click handler for one slot of a two-item play list row: on click it posts a ListData.TopicEvent
 * carrying albums[index] on NetworkManager's event bus. The index is the slot's position after any
 * swap made by PlayListAdapter.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * Pair element click listener.
 */
class PairClickListener implements View.OnClickListener {

    final PlayListAdapter outer;
    final TopicInfo[] albums;
    final int index;

    PairClickListener(PlayListAdapter outer, TopicInfo[] albums, int index) {
        this.outer = outer;
        this.albums = albums;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ListData.TopicEvent event = new ListData.TopicEvent();
        event.topic = albums[index];
        NetworkManager.getInstance().getEventBus().post(event);
    }

}

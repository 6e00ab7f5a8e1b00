/*
 * Click handler for the second slot of a two-item row. Like PairClickListener, it posts a
 * ListData.TopicEvent with albums[index] on NetworkManager's event bus, where index is 0 when the
 * row's two elements were swapped.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * 两列中第二个item点击Listener。
 */
class PairSecondClickListener implements View.OnClickListener {

    final PlayListAdapter outer;
    final TopicInfo[] albums;
    final int index;

    PairSecondClickListener(PlayListAdapter outer, TopicInfo[] albums, int index) {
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

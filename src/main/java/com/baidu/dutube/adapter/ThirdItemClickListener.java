/*
 * Click handler for the right slot of a three-item play list row: when clicked it posts a
 * ListData.TopicEvent with the row's element 2 on NetworkManager's event bus.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * Third element click listener.
 */
class ThirdItemClickListener implements View.OnClickListener {

    final PlayListAdapter outer;
    final TopicInfo[] albums;

    ThirdItemClickListener(PlayListAdapter outer, TopicInfo[] albums) {
        this.outer = outer;
        this.albums = albums;
    }

    @Override
    public void onClick(View view) {
        ListData.TopicEvent event = new ListData.TopicEvent();
        event.topic = albums[2];
        NetworkManager.getInstance().getEventBus().post(event);
    }

}

/*
 * Turns a tap on a drama row into a PlayEvent for the video at the same index in the fragment's
 * list, and posts it on the shared event bus.
 */
package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.event.NetworkManager;

class DramaItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DramaSelectFragment fragment;
    DramaItemClickListener(DramaSelectFragment f){
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The row index is used as is, with no header offset, so fragment.videos must hold its
        // videos in the adapter's row order. The same index is also sent as the label.
        VideoInfo info = fragment.videos.get(index);
        PlayEvent pevent = new PlayEvent(info);
        pevent.playType = 1;
        pevent.from = "DramaSelect";
        pevent.sourceId = "DramaSelect";
        pevent.label = String.valueOf(index);
        NetworkManager.getInstance().getEventBus().post(pevent);
    }
}

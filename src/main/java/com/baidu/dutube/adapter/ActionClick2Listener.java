package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Sends report request 2 to the owning adapter.
 */
class ActionClick2Listener implements View.OnClickListener {

    final VideoListAdapter holder;

    ActionClick2Listener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(2);
    }
}

package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Sends report request 10 to the owning adapter.
 */
class ActionClick10Listener implements View.OnClickListener {

    final VideoListAdapter holder;

    ActionClick10Listener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(10);
    }
}

package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Sends report request 6 to the owning adapter.
 */
class ActionClick6Listener implements View.OnClickListener {

    final VideoListAdapter holder;

    ActionClick6Listener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(6);
    }
}

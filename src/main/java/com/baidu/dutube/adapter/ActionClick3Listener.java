package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Sends report request 3 to the owning adapter.
 */
class ActionClick3Listener implements View.OnClickListener {

    final VideoListAdapter holder;

    ActionClick3Listener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(3);
    }
}

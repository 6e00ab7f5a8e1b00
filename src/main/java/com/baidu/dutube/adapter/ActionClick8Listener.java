package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Sends report request 8 to the owning adapter.
 */
class ActionClick8Listener implements View.OnClickListener {

    final VideoListAdapter holder;

    ActionClick8Listener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(8);
    }
}

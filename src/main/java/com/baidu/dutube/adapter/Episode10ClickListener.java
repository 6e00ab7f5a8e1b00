/*
 * Click listener that calls the adapter's reportRequest with the value 10 on every tap.
 */
package com.baidu.dutube.adapter;

import android.view.View;

class Episode10ClickListener implements View.OnClickListener {

    final VideoListAdapter holder;

    Episode10ClickListener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(10);
    }
}

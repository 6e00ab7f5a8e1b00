/*
 * Forwards a click to the owning VideoListAdapter's reportRequest, passing the fixed value 6.
 */
package com.baidu.dutube.adapter;

import android.view.View;

class Episode6ClickListener implements View.OnClickListener {

    final VideoListAdapter holder;

    Episode6ClickListener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(6);
    }
}

/*
 * Forwards a click to the owning VideoListAdapter's reportRequest, passing the fixed value 7.
 */
package com.baidu.dutube.adapter;

import android.view.View;

class Episode7ClickListener implements View.OnClickListener {

    final VideoListAdapter holder;

    Episode7ClickListener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(7);
    }
}

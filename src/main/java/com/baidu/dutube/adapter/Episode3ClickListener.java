/*
 * Forwards a click to the owning VideoListAdapter's reportRequest, passing the fixed value 3.
 */
package com.baidu.dutube.adapter;

import android.view.View;

class Episode3ClickListener implements View.OnClickListener {

    final VideoListAdapter holder;

    Episode3ClickListener(VideoListAdapter parent) {
        this.holder = parent;
    }

    @Override
    public void onClick(View v) {
        holder.reportRequest(3);
    }
}

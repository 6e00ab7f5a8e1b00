/*
 * On tap, tracks the album label when the adapter has an album. It then posts a
 * DramaSelectFragment.ToggleEvent asking to show the episode picker with the adapter's items and
 * this row's position as the current episode.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.DramaSelectFragment;

class MoreEpisodesClickListener implements View.OnClickListener {

    final VideoListAdapter holder;
    final int position;

    MoreEpisodesClickListener(VideoListAdapter parent, int position) {
        this.holder = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.album != null) {
            com.baidu.dutube.util.Analytics.trackEvent("common_category",
                    "more_episodes", holder.album.label);
        }
        DramaSelectFragment.ToggleEvent event = new DramaSelectFragment.ToggleEvent();
        event.visible = true;
        // The adapter's item list is passed as is, so the picker sees the same list object the
        // adapter holds.
        event.episodes = this.holder.items;
        event.currentEpisode = this.position;
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

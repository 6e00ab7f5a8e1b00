/*
 * Flips the like state of the detail page's current video in the global favorites. It then posts a
 * FavoriteToggledEvent carrying the heart button, whether the store now agrees with the wanted
 * state, and that state.
 */
package com.baidu.dutube.fragment;

import android.view.View;

import com.baidu.dutube.bus.local.event.FavoriteRequest;
import com.baidu.dutube.bus.local.event.FavoriteToggledEvent;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.ListData;

/**
 * The heart of the detail page: likes or unlikes the video shown and tells the heart its new
 * state.
 */
class FavoriteClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;

    FavoriteClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VideoInfo video = fragment.currentVideo;
        // A missing video or view holder means there is no heart to update, so the tap is dropped.
        if (video == null || fragment.viewHolder == null) {
            return;
        }
        // The wanted state is the opposite of what the store holds now for this url.
        boolean selected = !HistoryDao.isFavorite(video.url);
        if (selected) {
            ListData.GlobalState.addFavorite(video);
        } else {
            ListData.GlobalState.removeFavorite(video);
        }
        FavoriteRequest request = new FavoriteRequest(fragment.viewHolder.heartButton);
        // The second argument is true when a fresh lookup matches the wanted state: for example,
        // selected is true and isFavorite now returns true.
        NetworkManager.getInstance().getEventBus().post(new FavoriteToggledEvent(request,
                HistoryDao.isFavorite(video.url) == selected, selected));
    }
}

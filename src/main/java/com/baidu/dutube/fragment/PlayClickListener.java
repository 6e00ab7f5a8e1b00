/*
 * Handles a play click on the video detail page by posting one recommendation request on the event
 * bus. Whether the detail event came from a search decides which request it is. It then leaves
 * fullscreen and shows the loading state, and the answer comes back later over the bus.
 */
package com.baidu.dutube.fragment;

import android.view.View;

import com.baidu.dutube.request.RecommendRequestHandler;
import com.baidu.dutube.request.SearchRequestHandler;
import com.baidu.dutube.event.NetworkManager;

/**
 * Asks for the suggestions again: a video from a search asks the search's recommendations,
 * others the recommendations of the video.
 */
class PlayClickListener implements View.OnClickListener {
    final VideoDetailFragment fragment;

    PlayClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With a null detailEvent no request goes out, but the fullscreen and loading steps after
        // the branches still run.
        if (fragment.detailEvent != null && fragment.detailEvent.fromSearch) {
            SearchRequestHandler.VideoRecommendRequest request = new SearchRequestHandler.VideoRecommendRequest(
                    fragment.detailEvent.searchQuery, fragment.detailEvent.searchFilter);
            NetworkManager.getInstance().getEventBus().post(request);
        } else if (fragment.detailEvent != null) {
            RecommendRequestHandler.RecommendRequest req = new RecommendRequestHandler.RecommendRequest(null, VideoDetailFragment.class,
                    fragment.currentVideo, true, true, fragment.sourceType, fragment.detailEvent.recommendSource);
            NetworkManager.getInstance().getEventBus().post(req);
        }
        fragment.requestFullscreen(false);
        fragment.showLoading();
    }

}

/*
 * On a tap it drops rows that are not plain videos and raises the shared floor counter. It then
 * reports the click to both analytics helpers and counts a search play when the suggestions came
 * from search. Last, it plays the video with YouTube when supported, or else with the web player,
 * tagged with the suggestion page.
 */
package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.SearchPlayCounter;

import java.util.HashMap;

/**
 * Plays the tapped suggestion in place, one floor further down the suggestions.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final VideoDetailFragment fragment;

    SuggestionItemClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the header row holds no video; ads and banners open through their own views
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof VideoInfo) || ((VideoInfo) item).showType != 0) {
            return;
        }
        VideoInfo video = (VideoInfo) item;
        // suggestionFloor is static, so every detail fragment shares it; the report carries the
        // value after the increment, so a counter at 1 reports floor 2.
        VideoDetailFragment.suggestionFloor++;
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("url", video.url);
        params.put("urlid", video.urlId);
        params.put("floor", String.valueOf(VideoDetailFragment.suggestionFloor));
        Analytics.reportEventWithExtras(fragment.suggestionType, "clickplay", params);
        com.baidu.dutube.util.Analytics.trackEvent(fragment.suggestionPage, "clickplay", "");
        // Only suggestions of type RECOMMEND_SEARCH count as a search play, and each such tap adds
        // 1 to the shared SearchPlayCounter.
        if (VideoDetailFragment.RECOMMEND_SEARCH.equals(fragment.suggestionType)) {
            SearchPlayCounter.instance.recordSearchPlay(1);
        }
        if (fragment.isYoutubeSupported()) {
            fragment.playVideoYoutube(video, VideoDetailFragment.PLAY_VIEW, fragment.suggestionPage);
        } else {
            VideoDetailFragment.callPlayVideoWeb(fragment, video, VideoDetailFragment.PLAY_VIEW,
                    fragment.suggestionPage);
        }
    }
}

/*
 * Toggles a video's favourite state from its heart icon, using the icon's selected flag as the
 * current state. Each branch animates the icon, flips the flag, and updates ListData's global
 * favourites. It then reports an event with the url and position to the analytics module and
 * tracks a label built from the adapter's album. holder.album is dereferenced without a check, so
 * the adapter must have an album.
 */
package com.baidu.dutube.adapter;

import android.view.View;
import android.widget.ImageView;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.ViewAnimator;

import java.util.HashMap;

class FavoriteClickListener implements View.OnClickListener {

    final VideoInfo video;
    final ImageView imageView;
    final VideoListAdapter holder;
    final int position;

    FavoriteClickListener(VideoListAdapter parent, ImageView imageView, VideoInfo video,
            int position) {
        this.holder = parent;
        this.imageView = imageView;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Selected means the video is currently a favourite, so this branch removes it; a second
        // tap re-adds it.
        if (imageView.isSelected()) {
            ViewAnimator.showAnimation(holder.context, imageView);

            imageView.setSelected(false);

            ListData.GlobalState.removeFavorite(video);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", video.url);
            map.put("pos", String.valueOf(position));
            Analytics.reportEventWithExtras(this.holder.sourceTag, "unfavor", map);
            // The tracking label joins album id, album label and position with underscores, e.g.
            // id 12, label "news", position 3 gives "12_news_3".
            com.baidu.dutube.util.Analytics.trackEvent(
                    this.holder.sourceName, "favorite_list_cancel", holder.album.idNumber
                            + "_"
                            + holder.album.label + "_"
                            + String.valueOf(position));

        } else {
            ViewAnimator.hideAnimation(holder.context, imageView);

            imageView.setSelected(true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", video.url);
            map.put("pos", String.valueOf(position));
            Analytics.reportEventWithExtras(this.holder.sourceTag, "favor", map);

            ListData.GlobalState.addFavorite(video);

            com.baidu.dutube.util.Analytics.trackEvent(
                    this.holder.sourceName, "favorite_list", holder.album.idNumber
                            + "_"
                            + holder.album.label + "_"
                            + String.valueOf(position));
        }
    }
}

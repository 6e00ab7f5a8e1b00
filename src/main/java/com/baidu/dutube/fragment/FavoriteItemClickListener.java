/*
 * Plays the video of a tapped like in the Me page's likes grid.
 */
package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.data.model.VideoFavorite;

/**
 * Plays the tapped video of the Me page's likes grid.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final MeFragment fragment;

    FavoriteItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoFavorite like = fragment.likesAdapter.getVideo(position);
        // Only the stored fields are copied over, so the rebuilt video has no description, small
        // thumbnail or categories.
        HistoryItemClickListener.play(like.url, like.urlId, like.title, like.orginalBigUrl,
                like.vcount, like.vtime);
    }
}

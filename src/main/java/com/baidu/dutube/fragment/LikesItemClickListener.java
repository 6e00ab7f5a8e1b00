/*
 * Plays a tapped like from the likes list. It rebuilds a VideoInfo from the like's stored fields
 * and posts a PlayEvent through HistoryItemClickListener.play.
 */
package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.data.model.VideoFavorite;

/**
 * Plays the tapped video of the likes list.
 */
class LikesItemClickListener implements AdapterView.OnItemClickListener {
    final LikesFragment fragment;

    LikesItemClickListener(LikesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gets the raw list position, with no shift for header rows.
        VideoFavorite like = fragment.adapter.getLike(position);
        HistoryItemClickListener.play(like.url, like.urlId, like.title, like.orginalBigUrl,
                like.vcount, like.vtime);
    }
}

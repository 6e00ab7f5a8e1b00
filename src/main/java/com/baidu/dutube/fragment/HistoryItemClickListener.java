package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;

/**
 * Plays the tapped watch-history entry, from the full history list or from the Me page's grid;
 * the list's Today and Earlier header rows have no entry and do nothing.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryFragment historyFragment;
    final MeFragment meFragment;

    HistoryItemClickListener(HistoryFragment fragment) {
        historyFragment = fragment;
        meFragment = null;
    }

    HistoryItemClickListener(MeFragment fragment) {
        historyFragment = null;
        meFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one of the two fragments is set, by whichever constructor built this listener;
        // the other is null.
        VideoHistory entry = historyFragment != null ? historyFragment.adapter.getEntry(position)
                : meFragment.historyAdapter.getEntry(position);
        // Rows with no entry, such as the Today and Earlier headers, play nothing.
        if (entry != null) {
            play(entry.url, entry.urlId, entry.title, entry.orginalBigUrl, entry.vcount,
                    entry.vtime);
        }
    }

    /**
     * Posts a PlayEvent for a stored video, rebuilt from the fields the history and likes keep.
     */
    static void play(String url, String urlId, String title, String thumbnail, String vcount,
            String vtime) {
        // Only these six fields are filled; every other field of the VideoInfo keeps its default.
        VideoInfo video = new VideoInfo();
        video.url = url;
        video.urlId = urlId;
        video.title = title;
        video.orginalBigUrl = thumbnail;
        video.vcount = vcount;
        video.vtime = vtime;
        NetworkManager.getInstance().getEventBus().post(new PlayEvent(video));
    }
}

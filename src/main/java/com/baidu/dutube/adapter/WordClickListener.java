/*
 * Handles a tap on the main word of a search word row in left-to-right layouts, where
 * SearchAdapter puts the word in the left-hand text view. The tapped item itself goes out on the
 * event bus after its type is stamped, rather than a new item as in the subtitle listeners.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.event.NetworkManager;

import java.util.HashMap;

/**
 * Same behavior as RtlWordClickListener: analytics, type 6 or 2, then the original item is
 * posted.
 */
class WordClickListener implements android.view.View.OnClickListener {
    
    final SearchAdapter adapter;
    final int childType ;
    final SearchAdapter.SearchWordItem word;
    
    WordClickListener(SearchAdapter adapter, int type, SearchAdapter.SearchWordItem word) {
        this.adapter = adapter;
        childType = type;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        if (childType == SearchAdapter.TYPE_HISTORY) {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "se_history_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(6));
            extras.put("wd", word.word);
            // The type is written onto the item held in the adapter's list, so it stays on that
            // item after the click and subscribers receive it already set.
            word.type = 6;
            Analytics.reportEventWithExtras("search", "visit", extras);
        } else {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "hotwords_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(2));
            word.type = 2;
            extras.put("wd", word.word);
            Analytics.reportEventWithExtras("search", "visit", extras);
        }
        // The item posted here is the same object the adapter keeps, so a subscriber that changes
        // it also changes the adapter's data.
        NetworkManager.getInstance().getEventBus().post(word);
    }
    
}

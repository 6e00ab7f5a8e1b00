/*
 * Handles a tap on the subtitle of a search word row in left-to-right layouts, where SearchAdapter
 * puts the subtitle in the right-hand text view. The group of the row decides the analytics event:
 * se_history_click with type 6 for history rows, and hotwords_click with type 2 for every other
 * row.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.event.NetworkManager;

import java.util.HashMap;

/**
 * Same behavior as RtlSubtitleClickListener: the subtitle is posted as the word of a fresh item, and
 * the original item's type is changed in place.
 */
class SubtitleClickListener implements android.view.View.OnClickListener {
    
    final SearchAdapter adapter;
    final int childType;
    final SearchAdapter.SearchWordItem word;
    
    SubtitleClickListener(SearchAdapter adapter, int type, SearchAdapter.SearchWordItem word) {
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
            // Setting the type before extras is filled has no effect on the report, since the
            // report takes its type from the String.valueOf value.
            word.type = 6;
            extras.put("wd", word.subtitle);
            Analytics.reportEventWithExtras("search", "visit", extras);
        } else {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "hotwords_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(2));
            word.type = 2;
            extras.put("wd", word.subtitle);
            Analytics.reportEventWithExtras("search", "visit", extras);
        }
        NetworkManager manager = NetworkManager.getInstance();
        
        // Posting a separate item keeps the tapped item's word unchanged while subscribers get the
        // subtitle as the search text; item.type copies the value set above.
        SearchAdapter.SearchWordItem item = new SearchAdapter.SearchWordItem();
        item.word = word.subtitle;
        item.type = word.type;
        manager.getEventBus().post(item);
    }
    
}

/*
 * Handles a tap on the subtitle of a search word row when the layout is right-to-left. It logs a
 * history click with type 6 when the row belongs to the history group, and a hot word click with
 * type 2 otherwise, and writes that type onto the tapped item.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.event.NetworkManager;

import java.util.HashMap;

class RtlSubtitleClickListener implements android.view.View.OnClickListener {
    
    final SearchAdapter adapter;
    final int childType;
    final SearchAdapter.SearchWordItem word;
    
    RtlSubtitleClickListener(SearchAdapter adapter, int type, SearchAdapter.SearchWordItem word) {
        this.adapter = adapter;
        childType = type;
        this.word = word;
    }
    
    @Override
    public void onClick(View view) {
        if (childType == SearchAdapter.TYPE_HISTORY) {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "se_history_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(6));
            extras.put("wd", word.subtitle);
            // The type is written onto the shared item held in the adapter's list, so it stays on
            // that item after the click.
            word.type = 6;
            Analytics.reportEventWithExtras("search", "visit", extras);
        } else {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "hotwords_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(2));
            extras.put("wd", word.subtitle);
            word.type = 2;
            Analytics.reportEventWithExtras("search", "visit", extras);
        }
        NetworkManager manager = NetworkManager.getInstance();
        
        // A new item carries the subtitle as its word, so the tapped item's own word is left
        // unchanged; subscribers receive the subtitle text together with the type set above.
        SearchAdapter.SearchWordItem item = new SearchAdapter.SearchWordItem();
        item.word = word.subtitle;
        item.type = word.type;
        manager.getEventBus().post(item);
    }
    
}

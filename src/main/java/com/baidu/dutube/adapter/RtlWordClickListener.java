/*
 * Handles a tap on the main word of a search word row when the layout is right-to-left. It logs
 * the click as history (type 6) or hot word (type 2), depending on the group the row belongs to,
 * then posts the tapped item itself on the event bus.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.event.NetworkManager;

import java.util.HashMap;

class RtlWordClickListener implements android.view.View.OnClickListener {
    
    final SearchAdapter adapter;
    final int childType ;
    final SearchAdapter.SearchWordItem word;
    
    RtlWordClickListener(SearchAdapter adapter, int type, SearchAdapter.SearchWordItem word) {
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
            Analytics.reportEventWithExtras("search", "visit", extras);
            // Setting the type after reporting changes nothing here, because extras already holds
            // its own copy of the type string.
            word.type = 6;
        } else {
            com.baidu.dutube.util.Analytics.trackEvent("search_details",
                    "hotwords_click", null);
            HashMap<String, String> extras = new HashMap<String, String>(4);
            extras.put("type", String.valueOf(2));
            extras.put("wd", word.word);
            Analytics.reportEventWithExtras("search", "visit", extras);
            word.type = 2;
        }
        // The posted object is the same one held in the adapter's list, so subscribers see its
        // type already set to 6 or 2.
        NetworkManager.getInstance().getEventBus().post(word);
    }
    
}

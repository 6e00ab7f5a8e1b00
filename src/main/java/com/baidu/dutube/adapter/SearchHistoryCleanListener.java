/*
 * On tap, tracks a history-clean event with a null label. It then posts a fresh ClearHistoryEvent
 * on the shared bus, leaving the clearing to whatever subscribes to that event.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import com.baidu.dutube.data.model.ClearHistoryEvent;
import com.baidu.dutube.event.NetworkManager;

class SearchHistoryCleanListener implements View.OnClickListener {

    final SearchAdapter adapter;

    SearchHistoryCleanListener(SearchAdapter parent) {

        this.adapter = parent;
    }

    @Override
    public void onClick(View v) {
        com.baidu.dutube.util.Analytics.trackEvent("search_details",
                "sd_history_clean",
                null);
        ClearHistoryEvent event = new ClearHistoryEvent();
        NetworkManager.getInstance().getEventBus().post(event);
    }
}

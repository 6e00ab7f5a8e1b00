package com.baidu.dutube.request;

import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Fetches the search screen's hot words and topics.
 */
public class ExploreRequestHandler extends BaseRequestHandler {

    public ExploreRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    public void onEvent(final SearchRequestHandler.ExploreRequest event) {
        sendRequest(event, SearchRequestHandler.ExploreResponse.class);
    }
}

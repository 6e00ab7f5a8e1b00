package com.baidu.dutube.request;

import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Sends the user's feedback.
 */
public class FeedbackRequestHandler extends BaseRequestHandler {

    public FeedbackRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    public void onEvent(final AppRequestHandler.FeedbackRequest event) {
        sendRequest(event, AppRequestHandler.FeedbackResponse.class);
    }
}

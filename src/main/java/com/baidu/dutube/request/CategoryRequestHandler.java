/*
 * Registered on the bus through its base class, it answers each CategoryLoadRequest by passing it
 * to sendRequest, with CategoryLoadResult as the reply class.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.message.request.category.CategoryLoadRequest;
import com.baidu.dutube.message.request.category.CategoryLoadResult;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Fetches the categories of the current language.
 */
public class CategoryRequestHandler extends BaseRequestHandler {

    public CategoryRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    public void onEvent(final CategoryLoadRequest event) {
        sendRequest(event, CategoryLoadResult.class);
    }
}

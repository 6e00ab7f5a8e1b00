package com.baidu.dutube.message.request.category;

import com.baidu.dutube.request.BaseRequestHandler;

/**
 * The categories of a CategoryLoadRequest; the payload is a CategoryInfo.
 */
public class CategoryLoadResult extends BaseRequestHandler.ResponseEvent {
    public CategoryLoadResult(BaseRequestHandler.NetworkRequestEvent request, Boolean success,
                              Object payload) {
        super(request, success, payload);
    }
}

/*
 * Volley success callback for one request. It parses the JSON through the handler, posts the
 * resulting event, and writes the raw JSON to the handler's cache when parsing succeeded. The
 * event is posted before the cache write.
 */
package com.baidu.dutube.request;

import android.os.Looper;

import com.android.volley.Response;
import com.baidu.dutube.request.BaseRequestHandler.NetworkRequestEvent;
import com.baidu.dutube.request.BaseRequestHandler.ResponseEvent;
import com.baidu.dutube.util.Logger;

import org.json.JSONObject;

class ResponseListener implements Response.Listener {

    final BaseRequestHandler handler;

    final NetworkRequestEvent event;

    final Class responseClass;

    ResponseListener(BaseRequestHandler handler, NetworkRequestEvent event, Class responseClass) {
        this.handler = handler;
        this.event = event;
        this.responseClass = responseClass;
    }

    @Override
    public void onResponse(Object responseObject) {
        // The handler queues JsonObjectRequest, so the response object is a JSONObject.
        handleResponse((JSONObject) responseObject);
    }

    public void handleResponse(JSONObject response) {
        ResponseEvent result = handler.parseResponse(event,
                true, response,
                responseClass);

        Logger.info("TAG", "response = " + response + (Looper.myLooper() == Looper.getMainLooper()));
        handler.post(result);
        // A failed parse is posted but never cached; cacheResponse also does nothing when the
        // handler has no cache.
        if (result.success) {
            BaseRequestHandler.cacheResponse(event, response, handler.cache);
        }
    }

}

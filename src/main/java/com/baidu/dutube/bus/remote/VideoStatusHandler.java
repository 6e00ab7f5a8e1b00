/*
 * Reports a video to the server by its url id. An UnplayableRequest posted on the bus reaches
 * onEvent here. onEvent hands it to the base handler's sendRequest, naming UnplayableResponse as
 * the class of the result event.
 */
package com.baidu.dutube.bus.remote;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.request.BaseRequestHandler;
import com.baidu.dutube.request.ResponseParsers;

import de.greenrobot.event.EventBus;

/**
 * Reports a video that cannot be played, so the server stops listing it.
 */
public class VideoStatusHandler extends BaseRequestHandler {

    public VideoStatusHandler(EventBus eventBus) {
        super(eventBus, null);
    }

    public static class UnplayableRequest extends NetworkRequestEvent {

        /**
         * One static parser instance is shared by every UnplayableRequest.
         */
        private static final ResponseParser parser = new ResponseParsers.BaseResponseParser();

        public final String urlId;

        public UnplayableRequest(String urlId) {
            super(null, null, true, parser);
            this.urlId = urlId;
        }

        @Override
        protected String getPath() {
            return ApiConstants.DEAD_LINK_PATH;
        }

        @Override
        protected String getExtraParams() {
            // The id is appended as it stands: urlId abc gives urlid=abc.
            return "urlid=" + urlId;
        }
    }

    public static class UnplayableResponse extends ResponseEvent {
        public UnplayableResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    /**
     * Bus entry point; the request type alone routes a posted UnplayableRequest to this method.
     */
    public void onEvent(final UnplayableRequest event) {
        sendRequest(event, UnplayableResponse.class);
    }
}

/*
 * Turns each CommentRequest posted on the bus into a network call through sendRequest, with
 * CommentResponse as the class of the reply.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.event.ApiConstants;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Fetches a page of a video's comments; the reply's payload is an ArrayList of Comment.
 */
public class CommentRequestHandler extends BaseRequestHandler {

    public CommentRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    /**
     * A request for one page of a single video's comments: pn and rn go to the paged base class,
     * and the shared CommentParser reads the reply.
     */
    public static class CommentRequest extends PagedRequestHandler.PagedRequest {

        private static final ResponseParser parser = new CommentParser();

        public final String urlId;

        public CommentRequest(Object tag, Object extra, String urlId, int pn, int rn) {
            super(tag, extra, pn, rn, null, false, parser);
            this.urlId = urlId;
        }

        @Override
        public String getCacheKey() {
            // The paged base's key is prefixed with the video id, so the same page of two videos
            // gets different keys: video "v1" gives "comment-v1-" followed by the base key.
            return "comment-" + urlId + "-" + super.getCacheKey();
        }

        @Override
        protected String getPath() {
            return ApiConstants.COMMENT_PATH;
        }

        @Override
        protected String getExtraParams() {
            return "urlid=" + urlId;
        }
    }

    public static class CommentResponse extends ResponseEvent {
        public CommentResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final CommentRequest event) {
        sendRequest(event, CommentResponse.class);
    }
}

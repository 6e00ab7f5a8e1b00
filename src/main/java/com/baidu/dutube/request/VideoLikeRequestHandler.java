package com.baidu.dutube.request;

import com.baidu.dutube.event.ApiConstants;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes a video on the server, or takes a like back; the reply's payload is the video's new like
 * count (Integer).
 */
public class VideoLikeRequestHandler extends BaseRequestHandler {

    public VideoLikeRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    public static class VideoLikeRequest extends NetworkRequestEvent {

        private static final ResponseParser parser = new DataParser() {
            @Override
            protected Object parseData(JSONObject reply) throws JSONException {
                return reply.getJSONObject(dataKey).getInt("likes");
            }
        };

        public final String urlId;

        public final boolean like;

        public VideoLikeRequest(Object tag, Object extra, String urlId, boolean like) {
            super(tag, extra, true, parser);
            this.urlId = urlId;
            this.like = like;
        }

        @Override
        protected String getPath() {
            return ApiConstants.VIDEO_LIKE_PATH;
        }

        @Override
        protected String getExtraParams() {
            return "urlid=" + urlId + "&op=" + (like ? 1 : 0);
        }
    }

    public static class VideoLikeResponse extends ResponseEvent {
        public VideoLikeResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final VideoLikeRequest event) {
        sendRequest(event, VideoLikeResponse.class);
    }
}

/*
 * Answers recommendation requests through the shared sendRequest path, with disk caching enabled.
 * A RecommendRequest is a paged request for videos related to one video; it switches between two
 * server paths and caches under a key built from the page part and the video's urlId.
 */
package com.baidu.dutube.request;

import android.util.Log;

import com.baidu.dutube.data.model.VideoInfo;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

public class RecommendRequestHandler extends BaseRequestHandler {

    public RecommendRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }


    public static class RecommendRequest extends PagedRequestHandler.PagedRequest {

        /**
         * Shared parser that turns the video list reply into a payload.
         */
        private static final ResponseParser parser = new VideoListParser();

        public final VideoInfo video;

        /**
         * Kept on the event for whoever receives it; it is not used in building the URL.
         */
        public final boolean hasMore;

        private final int category;
        /**
         * Chooses the path only; the URL parameters are the same either way.
         */
        private final boolean useRecommend;


        public RecommendRequest(Object tag, Object extra, VideoInfo video,
                                boolean hasMore, int pn, int rn, String abid, boolean useRandomAbid, int category, boolean useRecommend) {
            super(tag, extra, pn, rn, abid, useRandomAbid, parser);
            this.video = video;
            this.hasMore = hasMore;
            this.category = category;
            this.useRecommend = useRecommend;
        }

        public RecommendRequest(Object tag, Object extra, VideoInfo video,
                                boolean hasMore, int category, boolean useRecommend) {
            // Uses pn 1, rn 10, no abid and no random abid.
            super(tag, extra, 1, 10, null, false, parser);
            this.video = video;
            this.hasMore = hasMore;
            this.category = category;
            this.useRecommend = useRecommend;
        }

        public RecommendRequest(Object tag, Object extra, VideoInfo video,
                                boolean hasMore, boolean useRandomAbid, int category, boolean useRecommend) {
            // Same defaults as the previous constructor, except useRandomAbid is passed through.
            super(tag, extra, 1, 10, null, useRandomAbid, parser);
            this.video = video;
            this.hasMore = hasMore;
            this.category = category;
            this.useRecommend = useRecommend;
        }

        @Override
        public String getCacheKey() {
            StringBuffer sb = new StringBuffer("recom-");
            // PagedRequest gives the page part, so the key is "recom-<pn>_<rn>-<urlId>".
            sb.append(super.getCacheKey()).append("-").append(video.urlId);
            return sb.toString();
        }

        @Override
        protected String getPath() {
            // true requests "/dutube/api/recommend", false requests "/dutube/api/vervideolist".
            if (useRecommend) {
                return "/dutube/api/recommend";
            } else {
                return "/dutube/api/vervideolist";
            }
        }

        @Override
        protected String getExtraParams() {
            StringBuilder sb = new StringBuilder();
            // video must be non-null, since both this method and getCacheKey read video.urlId.
            // Example: urlId "abc" with category 2 gives "urlid=abc&catg=2".
            sb.append("urlid=").append(video.urlId);
            sb.append("&catg=").append(category);
            return sb.toString();
        }

        @Override
        public String getUrl() {
            // The URL is built twice per call, once for the log and once for the return value.
            Log.d("lupai1", "----Url--->" + super.getUrl());
            return super.getUrl();
        }

    }

    public static class RecommendResponse extends ResponseEvent {
        public RecommendResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final RecommendRequest event) {
        sendRequest(event, RecommendResponse.class);
    }


}

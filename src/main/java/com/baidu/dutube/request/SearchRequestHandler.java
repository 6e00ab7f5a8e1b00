/*
 * Defines request events for hot words, suggestions, paged search, explore and in-search video
 * recommendation, plus their response classes; each one builds its URL on the base layout by
 * adding a path and query parameters. The onEvent methods pass each event to sendRequest with its
 * response class, so disk caching applies to events that return a cache key. Hot words and explore
 * use fixed cache keys. Suggestions and searches are not cached, and video recommendations are
 * cached per keyword and position.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.StringUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Handles hot words, suggestion, search and in-search video recommend requests; the explore request
 * defined here is answered by ExploreRequestHandler.
 */
public class SearchRequestHandler extends BaseRequestHandler {

    public SearchRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }


    public static class HotWordsRequest extends NetworkRequestEvent {

        /**
         * Hot words and suggestions share the keyword parser type, but each class holds its own
         * instance.
         */
        private static final ResponseParser parser = new KeywordParser();

        public HotWordsRequest(Object tag,
                               Object extra) {
            super(tag, extra, true, parser);
        }

        @Override
        public String getCacheKey() {

            // super.getCacheKey() returns null, which StringBuffer appends as "null", so the key
            // is always "hotwords-null": one entry for every hot words request.
            return new StringBuffer("hotwords-").append(super.getCacheKey()).toString();
        }

        @Override
        protected String getPath() {
            return "/dutube/api/hotsug";
        }
    }

    public static class HotWordsResponse extends ResponseEvent {
        public HotWordsResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final HotWordsRequest event) {
        sendRequest(event, HotWordsResponse.class);
    }

    public static class SuggestRequest extends NetworkRequestEvent {

        private static final ResponseParser parser = new KeywordParser();

        private final String keyword;

        public SuggestRequest(Object tag,
                              Object extra, String q) {
            super(tag, extra, true, parser);
            // The keyword is trimmed before the check, so "  " is rejected and " cat " is sent as
            // "cat".
            if (q == null || (q = q.trim()).length() == 0) {
                throw new IllegalArgumentException("Input cannot be empty");
            }
            this.keyword = q;
        }

        @Override
        protected String getPath() {
            return "/dutube/api/sug";
        }

        @Override
        public String getUrl() {
            return super.getUrl();
        }

        @Override
        protected String getExtraParams() {
            // No cache key, so suggestions always go to the network.
            return "q=" + StringUtils.urlEncode(keyword);
        }
    }

    public static class SuggestResponse extends ResponseEvent {
        public SuggestResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final SuggestRequest event) {
        sendRequest(event, SuggestResponse.class);
    }


    public static class SearchRequest extends NetworkRequestEvent {
        private static final ResponseParser parser = new VideoListParser();
        private final String keyword;
        private final int pageNum;
        private final int pageSize;

        public SearchRequest(Object tag,
                             Object extra,
                             int pageNum, String q) {

            super(tag, extra, true, parser);

            if (q == null || (q = q.trim()).length() == 0) {
                throw new IllegalArgumentException("Input cannot be empty");
            }
            this.keyword = q;
            this.pageNum = pageNum;
            // Fixed page size; the caller chooses only the page number.
            this.pageSize = 20;
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        protected String getPath() {
            return "/dutube/api/search";
        }

        @Override
        protected String getExtraParams() {
            // Example: keyword "cat" on page 2 gives "q=<encoded cat>&pn=2&rn=20".
            return "q=" + StringUtils.urlEncode(keyword) + "&pn=" + pageNum + "&rn=" + pageSize;
        }

        @Override
        public String getUrl() {
            Logger.debug("fan", "search.video.url = "+super.getUrl());
            return super.getUrl();
        }
    }

    public static class SearchResponse extends ResponseEvent {
        public SearchResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final SearchRequest event) {
        sendRequest(event, SearchResponse.class);
    }

    public static class ExploreRequest extends NetworkRequestEvent {
        private static final ResponseParser parser = new ExploreParser();

        public ExploreRequest(Object tag,
                              Object extra) {
            super(tag, extra, true, parser);
        }

        @Override
        protected String getPath() {
            return "/dutube/api/explore";
        }

        @Override
        public String getCacheKey() {

            // Like the hot words key, this becomes the fixed string "hotwords-topic-null".
            return new StringBuffer("hotwords-topic-").append(super.getCacheKey()).toString();
        }

        @Override
        protected boolean needsEnv() {
            // Same as the base default, so the env parameter is sent.
            return true;
        }

        @Override
        public String getUrl() {
            Logger.debug("fan", "hot_words = " + super.getUrl());
            return super.getUrl();
        }
    }

    public static class ExploreResponse extends ResponseEvent {
        public ExploreResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public static class VideoRecommendRequest extends NetworkRequestEvent {
        public static final int pageSize = 10;

        private static final ResponseParser parser = new VideoListParser();

        private String keyword;
        private int position;

        public VideoRecommendRequest(String q, int position) {
            // The tag is null, so a CancelEvent cannot target this request, because CancelEvent
            // rejects a null tag. The extra is keyword and position concatenated; for example
            // "cat" and 3 give "cat3".
            super(null, q+position, true, parser);
            this.keyword = q;
            this.position = position;
        }

        @Override
        public String getCacheKey() {
            // One cache entry per keyword and position; for example "cat" at 3 gives
            // StringUtils.toCacheKey("cat") + "_3".
            return StringUtils.toCacheKey(keyword) + "_" + position;
        }

        @Override
        protected String getPath() {
            return "/dutube/api/search";
        }

        @Override
        protected String getExtraParams() {
            // Uses the search path with a "pos" parameter, pn -1 and rn 10; rn matches pageSize,
            // but it is written out as text here.
            return "q=" + StringUtils.urlEncode(keyword) + "&pos=" + position + "&pn=-1&rn=10";
        }

        @Override
        public String getUrl() {
            Logger.debug("fan", "video_recommend = " + super.getUrl());
            return super.getUrl();
        }
    }

    public static class VideoRecommendResponse extends ResponseEvent {

        public VideoRecommendResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final VideoRecommendRequest event) {
        sendRequest(event, VideoRecommendResponse.class);
    }

}

/*
 * Serves two kinds of topic request that arrive on the bus, and each onEvent routes its type
 * through the base handler's sendRequest to a matching result event. The topic list is parsed as
 * home data and answered with TopicListResult. Pages of one topic's videos go through the paged
 * request machinery and are answered with TopicVideoResult. Both request types define their own
 * cache keys and API paths. Their parsers turn the raw response into the payload types the screens
 * expect.
 */
package com.baidu.dutube.bus.request;

import com.baidu.dutube.data.model.response.TopicListResponse;
import com.baidu.dutube.data.model.response.TopicVideoResponse;
import com.baidu.dutube.data.model.response.VideoListData;
import com.baidu.dutube.data.model.result.HomeResponse;
import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.request.BaseRequestHandler;
import com.baidu.dutube.request.HomeDataParser;
import com.baidu.dutube.request.PagedRequestHandler;
import com.baidu.dutube.request.VideoListParser;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.StringUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Fetches the topic list (payload TopicListResponse, with the album grid in tags) and the pages
 * of one topic's videos (payload TopicVideoResponse).
 */
public class TopicRequestHandler extends BaseRequestHandler {

    public TopicRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    public static class TopicListRequest extends NetworkRequestEvent {

        /**
         * Builds on the home data parser, then keeps only a usable answer.
         */
        private static final ResponseParser parser = new HomeDataParser() {
            @Override
            public Object parse(Object response) {
                HomeResponse home = (HomeResponse) super.parse(response);
                // A null parse or a non-zero code gives a null payload, so no partial list reaches
                // the screen.
                if (home == null || home.code != 0) {
                    return null;
                }
                // The parsed list is copied into topics, the field the topic screen reads.
                home.topics = home.data;
                return home;
            }
        };

        /**
         * Carried back on the result so the receiver can tell a first load from a later one;
         * nothing in this class reads it.
         */
        public final boolean firstPage;

        public TopicListRequest(boolean firstPage) {
            super(null, null, true, parser);
            this.firstPage = firstPage;
        }

        @Override
        public String getCacheKey() {
            // The list is cached per language, so switching language never shows another
            // language's cached topics.
            return "topiclist-" + LocaleManager.getLanguage();
        }

        @Override
        protected String getPath() {
            return ApiConstants.TOPIC_LIST_PATH;
        }
    }

    public static class TopicListResult extends ResponseEvent {
        public TopicListResult(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    /**
     * Page page (from 0) of the videos of topic tagId; pullDown marks a pull-down, whose videos go
     * in front of those shown.
     */
    public static class TopicVideoRequest extends PagedRequestHandler.PagedRequest {

        /**
         * Each page asks for 10 videos.
         */
        private static final int PAGE_SIZE = 10;

        private static final ResponseParser parser = new VideoListParser() {
            @Override
            public Object parse(Object response) {
                // Only the videos are kept from the parsed list; a null parse stays null.
                VideoListData list = (VideoListData) super.parse(response);
                if (list == null) {
                    return null;
                }
                TopicVideoResponse result = new TopicVideoResponse();
                result.videos = list.videos;
                return result;
            }
        };

        public final String tagId;

        private final boolean pullDown;

        public TopicVideoRequest(int page, String tagId, boolean pullDown) {
            // The page number and the page size of 10 go to the paged base request.
            super(null, null, page, PAGE_SIZE, null, false, parser);
            this.tagId = tagId;
            this.pullDown = pullDown;
        }

        public boolean isPullDown() {
            return pullDown;
        }

        @Override
        public String getCacheKey() {
            // The tag id is put in front of the paged key, so the same page of two topics is
            // cached apart; tag 7 gives "topic-7-" followed by the base key.
            return "topic-" + tagId + "-" + super.getCacheKey();
        }

        @Override
        protected String getPath() {
            // Uses the general video list path; the tagid parameter narrows it to one topic.
            return ApiConstants.VIDEO_LIST_PATH;
        }

        @Override
        protected String getExtraParams() {
            // The tag id is URL-encoded, so a space or & in it cannot split the query.
            return "tagid=" + StringUtils.urlEncode(tagId);
        }
    }

    public static class TopicVideoResult extends ResponseEvent {
        public TopicVideoResult(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final TopicListRequest event) {
        sendRequest(event, TopicListResult.class);
    }

    public void onEvent(final TopicVideoRequest event) {
        sendRequest(event, TopicVideoResult.class);
    }
}

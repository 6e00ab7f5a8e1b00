package com.baidu.dutube.request;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.util.LocaleManager;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Fetches a page of a category's videos.
 */
public class VideoListRequestHandler extends BaseRequestHandler {

    public VideoListRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    /**
     * Page pn (from 0) of category catg (Category.idNumber), rn videos a page.
     */
    public static class VideoListRequest extends PagedRequestHandler.PagedRequest {

        private static final ResponseParser parser = new VideoListParser();

        public final int catg;

        public VideoListRequest(Object tag, Object extra, int catg, int pn, int rn) {
            super(tag, extra, pn, rn, null, false, parser);
            this.catg = catg;
        }

        @Override
        public String getCacheKey() {
            return "videolist-" + LocaleManager.getLanguage() + "-" + catg + "-"
                    + super.getCacheKey();
        }

        @Override
        protected String getPath() {
            return ApiConstants.VIDEO_LIST_PATH;
        }

        @Override
        protected String getExtraParams() {
            return "catg=" + catg;
        }
    }

    public static class VideoListResponse extends ResponseEvent {
        public VideoListResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final VideoListRequest event) {
        sendRequest(event, VideoListResponse.class);
    }
}

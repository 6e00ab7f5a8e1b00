package com.baidu.dutube.request;

import java.util.Random;

/**
 * Holds the base of the requests that fetch one page of a list.
 */
public class PagedRequestHandler {

    /**
     * A request for page pn (rn items a page). abid asks the server for another mix of items; a
     * fallback request (useRandomAbid) gets a random one.
     */
    public abstract static class PagedRequest extends BaseRequestHandler.NetworkRequestEvent {

        private static final Random random = new Random();

        public final int pn;

        public final int rn;

        public final String abid;

        public final boolean fallback;

        public PagedRequest(Object tag, Object extra, int pn, int rn, String abid,
                            boolean useRandomAbid, BaseRequestHandler.ResponseParser parser) {
            super(tag, extra, true, parser);
            this.pn = pn;
            this.rn = rn;
            this.abid = useRandomAbid && abid == null
                    ? String.valueOf(random.nextInt(Integer.MAX_VALUE)) : abid;
            this.fallback = useRandomAbid;
        }

        /** The page part of the cache key; subclasses add what the list is of. */
        @Override
        public String getCacheKey() {
            return pn + "_" + rn;
        }

        @Override
        public String getUrl() {
            String url = super.getUrl() + "&pn=" + pn + "&rn=" + rn;
            return abid == null ? url : url + "&abid=" + abid;
        }
    }
}

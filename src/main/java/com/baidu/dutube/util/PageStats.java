package com.baidu.dutube.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each page was shown in this process, and tracks each showing with its count.
 */
public class PageStats {
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Synchronized so that two threads do not lose a count. Counts start over with each process.
     */
    public static synchronized void record(String page) {
        Integer count = counts.get(page);
        count = count == null ? 1 : count + 1;
        counts.put(page, count);
        // The count is sent as text: the third showing sends "3".
        Analytics.trackEvent(page, "show", String.valueOf(count));
    }
}

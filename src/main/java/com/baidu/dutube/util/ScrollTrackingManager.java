package com.baidu.dutube.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks how the user moves through the category pages.
 */
public class ScrollTrackingManager {

    /** Remembers the categories visited in this process; the first visit of each is tracked. */
    public static class ScrollTracker {
        private static final Set<Integer> visited = new HashSet<Integer>();

        /**
         * Synchronized because the set is shared. The set empties with the process, so each
         * process tracks first visits afresh.
         */
        public static synchronized void onCategoryVisited(int categoryId) {
            // add returns false for a category already seen.
            if (visited.add(categoryId)) {
                Analytics.trackEvent("common_category", "first_visit", String.valueOf(categoryId));
            }
        }
    }
}

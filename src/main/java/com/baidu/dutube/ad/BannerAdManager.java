package com.baidu.dutube.ad;

import com.baidu.dutube.data.model.ActivityTracker;

/**
 * The promotion banner that the next list loaded shows as a row, at bannerPosition (counted from
 * 1), while it is pending.
 */
public class BannerAdManager {

    private static ActivityTracker banner;

    private static boolean bannerPending;

    /**
     * Used until setBanner gives a position, so the banner row defaults to the first row.
     */
    private static int bannerPosition = 1;

    public static ActivityTracker getBanner() {
        return banner;
    }

    public static boolean isBannerPending() {
        return bannerPending;
    }

    public static int getBannerPosition() {
        return bannerPosition;
    }

    /** A banner came from the server: the next list loaded shows it at position (from 1). */
    public static void setBanner(ActivityTracker tracker, int position) {
        banner = tracker;
        bannerPosition = position;
        bannerPending = true;
    }

    /**
     * Clearing the flag keeps the banner and its position, so getBanner still returns the last
     * banner set.
     */
    public static void setBannerPending(boolean pending) {
        bannerPending = pending;
    }
}

package com.baidu.dutube.ad;

import com.baidu.dutube.data.model.ActivityTracker;

/**
 * The promotion banner that the next list loaded shows as a row, at bannerPosition (counted from
 * 1), while it is pending.
 */
public class BannerAdManager {

    private static ActivityTracker banner;

    private static boolean bannerPending;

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

    public static void setBannerPending(boolean pending) {
        bannerPending = pending;
    }
}

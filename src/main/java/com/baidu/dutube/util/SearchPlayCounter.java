package com.baidu.dutube.util;

/**
 * Keeps count of the YouTube videos played from search results.
 */
public class SearchPlayCounter {
    public static final SearchPlayCounter instance = new SearchPlayCounter();

    /**
     * Kept only in memory. It starts at 0 with each process.
     */
    private int searchPlays;

    public synchronized void recordSearchPlay(int count) {
        searchPlays += count;
        Logger.debug("YouTubeUrlMgr", "search plays = " + searchPlays);
    }
}

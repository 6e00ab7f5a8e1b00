package com.baidu.dutube.util;

import com.baidu.dutube.data.model.VideoInfo;

/**
 * A video list kept for the whole process; searchResults holds the search results loaded so far.
 */
public class VideoCache {
    public static final VideoCache searchResults = new VideoCache();

    /**
     * Null until set. The same array is handed in and out, with no copy here.
     */
    private VideoInfo[] items;

    public synchronized VideoInfo[] getItems() {
        return items;
    }

    public synchronized void setItems(VideoInfo[] items) {
        this.items = items;
    }
}

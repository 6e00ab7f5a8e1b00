package com.baidu.dutube.data.model.response;

import com.baidu.dutube.data.model.VideoInfo;

/**
 * A list of videos: a page of a category, search results or suggestions.
 */
public class VideoListData {
    /**
     * The videos of one list, in the order received.
     */
    public VideoInfo[] videos;
}

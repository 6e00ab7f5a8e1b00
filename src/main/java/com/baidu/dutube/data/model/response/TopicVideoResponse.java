package com.baidu.dutube.data.model.response;

import com.baidu.dutube.data.model.VideoInfo;

/**
 * One page of a topic's videos.
 */
public class TopicVideoResponse {
    /**
     * One page of the topic's videos, in the order received.
     */
    public VideoInfo[] videos;
}

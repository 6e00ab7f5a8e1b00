package com.baidu.dutube.net.task;

import com.baidu.dutube.data.model.TopicInfo;

import java.util.List;

/**
 * The search screen's idle content: hot words (each word followed by its subtitle) and topics.
 */
public class ExploreResult {
    public List<String> hotWords;
    public List<TopicInfo> topics;
}

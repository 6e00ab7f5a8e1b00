package com.baidu.dutube.data.model.response;

import com.baidu.dutube.data.model.TopicInfo;

import java.util.List;

/**
 * The topic list.
 */
public class TopicListResponse {
    public List<TopicInfo> topics;
}

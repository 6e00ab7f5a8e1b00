package com.baidu.dutube.data.model.result;

import com.baidu.dutube.data.model.TopicInfo;

import java.util.List;

/**
 * The topic home: the topic list, the album grid (rows of up to three tags) and version data.
 */
public class HomeResponse extends BaseResult {
    public int update;
    public String version;
    public List<TopicInfo> data;
    public TopicInfo[][] tags;
}

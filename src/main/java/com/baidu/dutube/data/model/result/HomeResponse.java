package com.baidu.dutube.data.model.result;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.response.TopicListResponse;

import java.util.List;

/**
 * The topic home: the topic list (data, handed on as topics), the album grid (rows of up to
 * three tags) and version data.
 */
public class HomeResponse extends TopicListResponse {
    public int update;
    public String version;
    public List<TopicInfo> data;
    /**
     * Rows of the album grid, each row holding up to three tags.
     */
    public TopicInfo[][] tags;
}

/*
 * Adds the server's topic list to the reply envelope of code and error message.
 */
package com.baidu.dutube.data.model.response;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.result.BaseResult;

import java.util.List;

/**
 * The topic list.
 */
public class TopicListResponse extends BaseResult {
    public List<TopicInfo> topics;
}

package com.baidu.dutube.data.model;

/**
 * Extra data handed to a topic page with the topic it opens.
 */
public class TopicExtra {
}

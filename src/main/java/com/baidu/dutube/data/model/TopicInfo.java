package com.baidu.dutube.data.model;

/**
 * A topic (tag) that groups videos: its id, name and cover image.
 */
public class TopicInfo {
    public String tagId;
    public String name;
    /** "2" marks a cell two columns wide in the album grid. */
    public String cols;
    /**
     * The cover image. tagId and name identify and label the topic.
     */
    public String thumb;
    public boolean fromPush;
}

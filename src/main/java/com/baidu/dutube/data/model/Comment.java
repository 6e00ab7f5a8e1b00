package com.baidu.dutube.data.model;

/**
 * A user comment on a video. publishTime is in epoch milliseconds; expanded is the view's state
 * of a long comment.
 */
public class Comment {
    public String commentId;
    public String avatarUrl;
    public String userName;
    public String likeCount;
    public String content;
    public long publishTime;
    /**
     * Starts false, which shows a long comment collapsed.
     */
    public boolean expanded;
}

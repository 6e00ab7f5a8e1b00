package com.baidu.dutube.bus;

import com.baidu.dutube.data.model.VideoInfo;

/**
 * Asks for the share popup for a video; source is the statistics page, sourceName and sourceId the
 * tracker screen and label.
 */
public class ShareEvent {
    public VideoInfo video;
    public String source;
    public String sourceName;
    public String sourceId;
}

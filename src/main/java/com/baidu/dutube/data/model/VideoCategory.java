package com.baidu.dutube.data.model;

/**
 * A category a video belongs to, as listed on the video itself.
 */
public class VideoCategory {
    /**
     * Matched exactly against Category labels to find the home tab to select.
     */
    public String name;
}

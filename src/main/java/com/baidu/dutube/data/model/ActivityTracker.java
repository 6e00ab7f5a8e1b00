package com.baidu.dutube.data.model;

/**
 * The banner row of a video list: a banner with the image it shows.
 */
public class ActivityTracker extends Banner {
    /**
     * The image the banner row shows. link and type come from Banner.
     */
    public String imageUrl;
}

package com.baidu.dutube.data.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One video as the lists, the player and the share targets use it. Counts and durations come as
 * text; url is the YouTube link (or bare video id) that the player plays.
 */
public class VideoInfo {
    public String url;
    public String urlId;
    public String title;
    public String description;
    public String thumbUrl;
    public String smallThumbnail;
    public String orginalBigUrl;
    public String sharedUrl;
    public String vcount;
    /** Duration in seconds. */
    public String vtime;
    public int likes;
    /** Row kind: 0 video, 1 ad, 2 banner. */
    public int showType;
    public int adStyle;
    public int videoClassify;
    public ActivityTracker activityTracker;
    public com.duapps.ad.DuNativeAd adInfo;

    /**
     * Final and created here, so getCategories never returns null. Callers fill this same list.
     */
    private final List<VideoCategory> categories = new ArrayList<VideoCategory>();

    public List<VideoCategory> getCategories() {
        return categories;
    }

    /**
     * The YouTube video id of url: the v parameter of a watch link, the last path segment of any
     * other link, or url itself when it is a bare id. Null when there is no url.
     */
    public String getPlayUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Text with no slash is taken as a bare id, so "abc" gives "abc".
        if (!url.contains("/")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on an opaque uri, so only hierarchical ones are checked for v.
        // A watch link with v=abc gives "abc".
        if (uri.isHierarchical()) {
            String v = uri.getQueryParameter("v");
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        // A link ending in /abc gives "abc". A link with no path gives null.
        return uri.getLastPathSegment();
    }
}

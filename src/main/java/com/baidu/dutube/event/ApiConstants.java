/*
 * Holds the server API endpoint paths as string constants, plus two ways to get a host. getBaseUrl
 * returns a fixed literal, and getServerUrl reads the value from the SettingsManager singleton.
 * Callers put a host and a path together themselves; nothing here builds or sends a request.
 */
package com.baidu.dutube.event;

import com.baidu.dutube.setting.SettingsManager;

/**
 * Paths of the server API, all beginning with /dutube/api/
 * 
 */
public class ApiConstants {

    public static final String INIT_PATH = "/dutube/api/init";
    public static final String VER_VIDEO_LIST_PATH = "/dutube/api/vervideolist";
    public static final String VIDEO_LIST_PATH = "/dutube/api/videolist";
    public static final String RECOMMEND_PATH = "/dutube/api/recommend";
    public static final String LOG_PATH = "/dutube/api/log";
    public static final String APP_VERSION_PATH = "/dutube/api/appversion";
    public static final String FEEDBACK_PATH = "/dutube/api/feedback";
    public static final String HOT_SUG_PATH = "/dutube/api/hotsug";
    public static final String SEARCH_PATH = "/dutube/api/search";
    public static final String SUG_PATH = "/dutube/api/sug";
    public static final String VER_CAT_LIST_PATH = "/dutube/api/vercatglist";
    public static final String VIDEO_LIKE_PATH = "/dutube/api/videolike";
    public static final String TOPIC_LIST_PATH = "/dutube/api/topiclist";
    public static final String DEVICE_PATH = "/dutube/api/device";
    public static final String DEAD_LINK_PATH = "/dutube/api/deadlink";
    public static final String EXPLORE_PATH = "/dutube/api/explore";
    public static final String COMMENT_PATH = "/dutube/api/comment";

    /**
     * Returns a constant, unlike getServerUrl, which can differ from one run to another.
     */
    public static String getBaseUrl() {
        return "http://videoapp.example";
    }

    /**
     * The server URL held by SettingsManager.
     */
    public static String getServerUrl() {
        // Reads from SettingsManager on every call, so nothing is cached in this class.
        return SettingsManager.getInstance().getServerUrl();
    }

    private static final String TAG = "HTTPAPI";

}

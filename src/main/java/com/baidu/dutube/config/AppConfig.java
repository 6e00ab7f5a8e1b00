package com.baidu.dutube.config;

/**
 * Build settings of the app.
 */
public class AppConfig {
    /** The distribution channel this build is made for. */
    public static String channel = "mb";
}

package com.baidu.dutube.ad;

/**
 * Asks for the app that an "app" banner promotes (its link, url) to be opened.
 */
public class AppAdEvent {
    /**
     * Link of the promoted app; this event carries nothing else.
     */
    public String url;
}

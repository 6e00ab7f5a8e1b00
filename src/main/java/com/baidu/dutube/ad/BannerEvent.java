package com.baidu.dutube.ad;

/**
 * Asks for the promotion page at content (a URL) to be shown over the home screen.
 */
public class BannerEvent {
    /**
     * URL of the promotion page; this event carries nothing else.
     */
    public String content;
}

package com.baidu.dutube.data.model;

/**
 * A promotion: the link it opens, and its type ("app" for an app download, else a web page).
 */
public class Banner {
    /**
     * Where the banner leads: the download for an app, otherwise the page.
     */
    public String link;
    public String type;
}

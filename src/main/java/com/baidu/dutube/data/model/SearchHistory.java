package com.baidu.dutube.data.model;

/**
 * A keyword the user searched for.
 */
public class SearchHistory {
    /**
     * Kept once each. Searching the same text again replaces its row.
     */
    public String keywords;
}

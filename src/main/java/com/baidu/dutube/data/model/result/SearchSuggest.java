package com.baidu.dutube.data.model.result;

/**
 * Keyword suggestions for a search (or the hot words).
 */
public class SearchSuggest {
    /**
     * The keywords to offer, in the order received.
     */
    public String[] suggestions;
}

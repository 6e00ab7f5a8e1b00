package com.baidu.dutube.adapter;

/**
 * Holds the event of a change of the app's language.
 */
public class LanguageListAdapter {

    /**
     * Posted once the home screen was rebuilt for a new language; the home screen then loads
     * the categories of that language.
     */
    public static class LanguageChangedEvent {
    }
}

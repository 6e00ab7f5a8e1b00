package com.baidu.dutube.util;

import android.content.SharedPreferences;

import com.baidu.dutube.main.MainApplication;

/**
 * Stored user choices: the app language, the category to show, the install source and the
 * sign-in token. Unset text values read as "".
 */
public class LanguagePrefs {
    /**
     * Both the file name and the language key; renaming either leaves values already stored
     * unreachable.
     */
    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CATEGORY_INDEX = "category_index";
    private static final String KEY_UTM_SOURCE = "utm_source";
    private static final String KEY_USER_TOKEN = "user_token";

    private static SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE.
        return MainApplication.getContext().getSharedPreferences(PREFS_NAME, 0);
    }

    public static String getLanguage() {
        return getPreferences().getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(String language) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        getPreferences().edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** The index of the category to show, as stored (not mirrored for right-to-left). */
    public static int getDefaultCategoryIndex() {
        // 0 until a category has been chosen.
        return getPreferences().getInt(KEY_CATEGORY_INDEX, 0);
    }

    public static void setSelectedIndex(int index) {
        getPreferences().edit().putInt(KEY_CATEGORY_INDEX, index).apply();
    }

    public static String getUtmSource() {
        return getPreferences().getString(KEY_UTM_SOURCE, "");
    }

    public static String getUserToken() {
        return getPreferences().getString(KEY_USER_TOKEN, "");
    }
}

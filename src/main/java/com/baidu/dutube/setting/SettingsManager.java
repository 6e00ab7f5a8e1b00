package com.baidu.dutube.setting;

import android.content.SharedPreferences;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.main.MainApplication;

/**
 * Stored settings of the app; the server address that every request is built on.
 */
public class SettingsManager {
    public static final String PREFS_NAME = "settings";
    public static final String KEY_SERVER_URL = "server_url";

    private static SettingsManager instance;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences(PREFS_NAME, 0);
    }

    public String getServerUrl() {
        return getPreferences().getString(KEY_SERVER_URL, ApiConstants.getBaseUrl());
    }
}

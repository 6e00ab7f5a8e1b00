package com.baidu.dutube.analytics;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.request.AppRequestHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics on the server: each report is a log request (page, action and extras).
 */
public class Analytics {

    private static final String PREFS_NAME = "analytics";
    private static final String KEY_VISIT_DAY = "visit_day";

    public static void reportEventWithExtras(String page, String action,
                                             Map<String, String> extras) {
        // a screen that names no page (a list with no source) has nothing to log under
        if (page == null) {
            return;
        }
        // The extras are copied, so later changes to the caller's map do not reach the queued
        // request; null extras stay null.
        HashMap<String, String> params =
                extras == null ? null : new HashMap<String, String>(extras);
        NetworkManager.getInstance().getEventBus().post(
                new AppRequestHandler.LogRequest(null, null, page, action, params));
    }

    public static void reportEvent(String page, String action) {
        reportEventWithExtras(page, action, null);
    }

    public static void reportEventWithId(int id, String action) {
        // The id becomes the page name; for example, 42 logs under page "42".
        reportEvent(String.valueOf(id), action);
    }

    /** How long a page took (to load), in milliseconds. */
    public static void reportPageStay(String page, long millis) {
        HashMap<String, String> extras = new HashMap<String, String>(1);
        extras.put("time", String.valueOf(millis));
        reportEventWithExtras(page, "stay", extras);
    }

    public static void reportVisit() {
        reportEvent("app", "visit");
    }

    /** Reports the first visit of each day only. */
    public static void reportDailyVisit() {
        SharedPreferences prefs = MainApplication.getContext().getSharedPreferences(PREFS_NAME, 0);
        // This counts whole days since the epoch in UTC, so the day turns at UTC midnight, not at
        // local midnight. For example, 1.5 days of milliseconds gives day 1.
        long day = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        // The -1 default never matches a real day, so the first call on a device always reports.
        if (prefs.getLong(KEY_VISIT_DAY, -1) != day) {
            prefs.edit().putLong(KEY_VISIT_DAY, day).apply();
            reportEvent("app", "dailyvisit");
        }
    }
}

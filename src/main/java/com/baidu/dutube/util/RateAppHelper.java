package com.baidu.dutube.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dutube.main.MainApplication;

/**
 * Opens this app's page in the app store so the user can rate it (the web store page when no
 * store app is there).
 */
public enum RateAppHelper {
    INSTANCE;

    public void rateApp() {
        Context context = MainApplication.getContext();
        String pkg = context.getPackageName();
        try {
            // market: opens the store app. With none installed, startActivity throws and the web
            // page opens instead.
            open(context, "market://details?id=" + pkg);
        } catch (ActivityNotFoundException e) {
            open(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The application context is not an activity, so starting one from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

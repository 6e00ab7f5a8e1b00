package com.baidu.dutube.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.dutube.main.MainApplication;

/**
 * Restarts the app's UI: the launcher activity starts again in a fresh task.
 */
public class AppReloader {

    public static void reload() {
        Context context = MainApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}

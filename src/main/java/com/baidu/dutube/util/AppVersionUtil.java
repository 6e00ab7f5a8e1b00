package com.baidu.dutube.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.dutube.main.MainApplication;

/**
 * This app's version, and which other apps are installed.
 */
public class AppVersionUtil {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private static PackageInfo getPackageInfo() {
        Context context = MainApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The version name, "" when unknown. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The YouTube player needs the YouTube app on the device. */
    public static boolean isYoutubeSupported() {
        return isAppInstalled(MainApplication.getContext(), YOUTUBE_PACKAGE);
    }
}

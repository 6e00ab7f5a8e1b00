package com.baidu.dutube.main;

import android.app.Application;
import android.content.Context;

import com.baidu.dutube.ad.AdManager;
import com.baidu.dutube.util.LocaleManager;

/**
 * The app's process-wide object: holds the application context that the rest of the code reads
 * through getInstance(), getContext(), appContext and context.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public static Context appContext;
    public static Context context;
    /** True on a first start until the guide ends. */
    public static boolean firstStart;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and context are set first, because the statics below and the ad setup are
        // read through them.
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        // no language stored yet makes this a first start: the guide shows on it
        firstStart = LocaleManager.hasNoLanguage();
        // The first-start test above is read before initLanguage runs.
        LocaleManager.initLanguage();
        AdManager adManager = AdManager.getInstance(appContext);
        // The ad SDK is set up before ads are loaded.
        adManager.initAdSdk();
        adManager.loadAds();
    }
}

/*
 * Loads native ads for five numbered slots through DuNativeAd objects and hands them out on
 * request. loadAds registers the five placement ids with DuAdNetwork, calls load on one ad object
 * per pid, then calls fill on a second object per slot. Each object reports through an
 * AdLoadListener that stores the delivered ad in loadedAds under its slot. getAd returns the
 * stored ad and posts RefreshTask, which reads pendingSlot and calls loadSlot to request a fresh
 * ad for that slot.
 */
package com.baidu.dutube.ad;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.Logger;
import com.duapps.ad.AdError;
import com.duapps.ad.AdService;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.DuAdNetwork;

public class AdManager {

    /**
     * Placement ids; loadSlot maps SLOT_1 to SLOT_5 onto PID_1 to PID_5 in order, and PID_1 is
     * also the fallback for any other slot.
     */
    private static final int PID_1 = 10329;

    private static final int PID_2 = 10333;

    private static final int PID_3 = 10332;

    private static final int PID_4 = 10330;

    private static final int PID_5 = 10331;

    private static final String FB_PLACEMENT_1 = "YOUR_FB_PLACEMENT_ID_1";
    private static final String FB_PLACEMENT_2 = "YOUR_FB_PLACEMENT_ID_2";
    private static final String FB_PLACEMENT_3 = "YOUR_FB_PLACEMENT_ID_3";
    private static final String FB_PLACEMENT_4 = "YOUR_FB_PLACEMENT_ID_4";
    private static final String FB_PLACEMENT_5 = "YOUR_FB_PLACEMENT_ID_5";

    private static final int CACHE_SIZE = 1;

    public static final int SLOT_1 = 1;

    public static final int SLOT_2 = 2;

    public static final int SLOT_3 = 3;

    public static final int SLOT_4 = 4;

    public static final int SLOT_5 = 5;

    private Context context;

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object from any
     * thread.
     */
    private static volatile AdManager instance;

    /**
     * Latest ad delivered per slot; a newer onAdLoaded replaces the old entry, and an error leaves
     * it in place.
     */
    private SparseArray<DuNativeAd> loadedAds = new SparseArray<>(5);

    /**
     * Slot that RefreshTask reloads; each getAd call overwrites it, so the refresh uses whichever
     * slot was requested last before it runs.
     */
    int pendingSlot;

    /**
     * Built with the no-argument constructor, so posted tasks run on the looper of the thread that
     * first creates the manager, and creation fails on a thread without a looper.
     */
    private Handler handler = new Handler();

    /**
     * One shared instance, which lets destroy cancel every pending post of it with a single
     * removeCallbacks.
     */
    private Runnable refreshTask = new RefreshTask(this);


    protected AdManager(Context context) {
        if (null == context) {
            throw new IllegalArgumentException(
                    "context can't be null......");
        }

        this.context = context;
    }

    /**
     * Double-checked locking; only the first call's context is used, and later arguments are
     * ignored once the instance exists.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    public void loadAds() {
        uploadPlacements();
        createAdLoaders();
        scheduleLoads();
    }
    private void uploadPlacements() {
        // Builds a JSON array of five objects, one per pid, each shaped like
        // {"pid":"10329","fbids":["<placement>"]}, with the pid written as a string and a comma
        // between objects but none after the last.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("[").append("{\"pid\":\"")
                .append(String.valueOf(PID_1))
                .append("\",\"fbids\":[\"").append(FB_PLACEMENT_1)
                .append("\"]},")
                .append("{\"pid\":\"")
                .append(String.valueOf(PID_2))
                .append("\",\"fbids\":[\"").append(FB_PLACEMENT_2)
                .append("\"]},")
                .append("{\"pid\":\"")
                .append(String.valueOf(PID_3))
                .append("\",\"fbids\":[\"").append(FB_PLACEMENT_3)
                .append("\"]},")
                .append("{\"pid\":\"")
                .append(String.valueOf(PID_4))
                .append("\",\"fbids\":[\"").append(FB_PLACEMENT_4)
                .append("\"]},")
                .append("{\"pid\":\"")
                .append(String.valueOf(PID_5))
                .append("\",\"fbids\":[\"").append(FB_PLACEMENT_5)
                .append("\"]}")
                .append("]");
        DuAdNetwork.init(context, sBuffer.toString());
    }

    private void createAdLoaders() {

//        PID_1
        DuNativeAd facebookAd = new DuNativeAd(
                context, PID_1, CACHE_SIZE);

        facebookAd
                .setMobulaAdListener(new AdLoadListener(SLOT_1));

        /**
         * 开始加载
         */
        facebookAd.load();

//        PID_2
        facebookAd = new DuNativeAd(
                context, PID_2, CACHE_SIZE);

        facebookAd
                .setMobulaAdListener(new AdLoadListener(SLOT_2));

        /**
         * 开始加载
         */
        facebookAd.load();

//        PID_3
        facebookAd = new DuNativeAd(
                context, PID_3, CACHE_SIZE);

        facebookAd
                .setMobulaAdListener(new AdLoadListener(SLOT_3));

        /**
         * 开始加载
         */
        facebookAd.load();

//        PID_4
        facebookAd = new DuNativeAd(
                context, PID_4, CACHE_SIZE);

        facebookAd
                .setMobulaAdListener(new AdLoadListener(SLOT_4));

        /**
         * 开始加载
         */
        facebookAd.load();

//        PID_5
        facebookAd = new DuNativeAd(
                context, PID_5, CACHE_SIZE);

        facebookAd
                .setMobulaAdListener(new AdLoadListener(SLOT_5));

        /**
         * 开始加载
         */
        facebookAd.load();
    }


    private void scheduleLoads() {
        loadSlot(SLOT_1);
        loadSlot(SLOT_2);
        loadSlot(SLOT_3);
        loadSlot(SLOT_4);
        loadSlot(SLOT_5);
    }

    /**
     * Returns null while no ad has arrived for the slot, since SparseArray.get yields null for a
     * missing key; either way a reload of the slot is scheduled 100 ms later.
     */
    public DuNativeAd getAd(int slot) {
        DuNativeAd ad = loadedAds.get(slot);

        // reload the handed-out slot shortly afterwards
        pendingSlot = slot;
        handler.postDelayed(refreshTask, 100);
        return ad;
    }

    /**
     * Maps the slot to its pid, but the listener keeps the slot as given: an unknown slot such as
     * 0 requests PID_1 and stores the result under key 0.
     */
    final void loadSlot(int slot) {
        int pid = PID_1;
        switch (slot) {
            case SLOT_1:
                pid = PID_1;
                break;
            case SLOT_2:
                pid = PID_2;
                break;
            case SLOT_3:
                pid = PID_3;
                break;
            case SLOT_4:
                pid = PID_4;
                break;
            case SLOT_5:
                pid = PID_5;
                break;
            default:
                pid = PID_1;
                break;
        }
        DuNativeAd nativeAd = new DuNativeAd(
                context, pid, CACHE_SIZE);
//        用作广告加载成功的监听
        nativeAd
                .setMobulaAdListener(new AdLoadListener(slot));
        if (null != nativeAd) {

            nativeAd.fill();
        }
    }


    public void initAdSdk() {
        AdService.getInstance(MainApplication.getInstance().getApplicationContext()).start();
    }

    /**
     * Drops the pending reload and the loaded ads; a later getAd loads its slot again.
     */
    public void destroy() {
        handler.removeCallbacks(refreshTask);
        loadedAds.clear();
    }

    private class AdLoadListener implements DuAdListener {

        private int slot;

        public AdLoadListener(int slot) {
            this.slot = slot;
        }
        @Override
        public void onAdLoaded(DuNativeAd ad) {
            loadedAds.put(slot, ad);
            Logger.log("fan", "onAdLoaded:" + ad);
        }

        @Override
        public void onClick(DuNativeAd ad) {
        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            // Only logs; the slot keeps whatever ad it held before, and getAd may still return
            // null for it.
            Logger.log("fan", "Ad.Eerror = " + error.getErrorCode() + " : " + error.getErrorMessage());
        }
    }
}

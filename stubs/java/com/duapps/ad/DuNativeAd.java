/*
 * Stand-in for the native ad SDK's (com.duapps.ad) native ad, DuNativeAd.
 * No network and no creatives: an ad loads when its placement id was registered through
 * DuAdNetwork.init, and fails otherwise.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.base.DuAdNetwork;

/**
 * One native ad of a placement. load() and fill() load it and report to the listener on the
 * main thread; registerViewForInteraction reports clicks on that view.
 */
public class DuNativeAd {

    /** Error code for a placement id that was never registered. */
    static final int NO_PLACEMENT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int pid;

    private DuAdListener listener;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        reportLoad();
    }

    /** Fills the ad, which loads it too. */
    public void fill() {
        reportLoad();
    }

    /** Icon URL; the stand-in serves no creatives. */
    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    /** Reports clicks on the given view to the listener. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }

    private void reportLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (DuAdNetwork.isRegistered(pid)) {
                    listener.onAdLoaded(DuNativeAd.this);
                } else {
                    listener.onError(DuNativeAd.this, new AdError(NO_PLACEMENT, "no placement for pid " + pid));
                }
            }
        });
    }
}

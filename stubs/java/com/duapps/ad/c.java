/*
 * Stand-in for the native ad SDK's (com.duapps.ad) native ad, under the short name the app calls.
 * No network and no creatives: an ad loads when its placement id was registered through
 * com.duapps.ad.base.a, and fails otherwise.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.base.a;

/**
 * One native ad of a placement. a() and d() load it and report to the listener on the main
 * thread; a(View) reports clicks on that view.
 */
public class c {

    /** Error code for a placement id that was never registered. */
    static final int NO_PLACEMENT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int pid;

    private b_2 listener;

    public c(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        load();
    }

    /** Fills the ad, which loads it too. */
    public void d() {
        load();
    }

    /** Icon URL; the stand-in serves no creatives. */
    public String i() {
        return null;
    }

    /** Image URL. */
    public String j() {
        return null;
    }

    /** Call to action. */
    public String l() {
        return null;
    }

    /** Title. */
    public String g() {
        return null;
    }

    /** Short description. */
    public String h() {
        return null;
    }

    /** Reports clicks on the given view to the listener. */
    public void a(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(c.this);
                }
            }
        });
    }

    private void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (a.isRegistered(pid)) {
                    listener.a(c.this);
                } else {
                    listener.a(c.this, new a_2(NO_PLACEMENT, "no placement for pid " + pid));
                }
            }
        });
    }
}

package com.baidu.dutube.bus.local.event;

import android.view.View;

/**
 * A change of a video's favourite state asked for from a view; the result events carry it back,
 * so that the view that asked knows the answer is its own.
 */
public class FavoriteRequest {
    /**
     * Result events carry this object back, and this view tells the receiver who asked.
     */
    public final View sourceView;

    public FavoriteRequest(View sourceView) {
        this.sourceView = sourceView;
    }
}

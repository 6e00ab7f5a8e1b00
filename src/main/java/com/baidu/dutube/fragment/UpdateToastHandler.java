package com.baidu.dutube.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the "N new videos" notice when a delayed ScrollState comes due, and takes it away again
 * SHOW_MILLIS later.
 */
class UpdateToastHandler extends Handler {

    static final long SHOW_MILLIS = 2000;

    /** The what of the pending hide; shows come as the category's id. */
    static final int HIDE = -1;

    final MainViewHandler owner;

    UpdateToastHandler(MainViewHandler owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, show or hide, carries a ScrollState; the hide is one built from the
        // category id alone.
        MainViewHandler.ScrollState state = (MainViewHandler.ScrollState) msg.obj;
        owner.showUpdateToast(state);
        if (state.show) {
            // a new show drops the hide that an earlier one left pending
            removeMessages(HIDE);
            MainViewHandler.ScrollState hide = new MainViewHandler.ScrollState(state.categoryId);
            // Shows use the category id as what, so removeMessages(HIDE) drops only a pending
            // hide, never a pending show.
            sendMessageDelayed(obtainMessage(HIDE, hide), SHOW_MILLIS);
        }
    }
}

/*
 * Stand-in for the Facebook share SDK's UiLifecycleHelper: it keeps the activity's pending
 * share call. No network.
 */
package com.facebook;

import android.app.Activity;

import com.facebook.widget.FacebookDialog;

/**
 * The share helper of one activity.
 */
public class UiLifecycleHelper {

    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity) {
    }

    /** Keeps the share call until its result arrives; a new call replaces the last. */
    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }
}

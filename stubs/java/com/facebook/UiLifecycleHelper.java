/*
 * Stand-in for the Facebook share SDK's UiLifecycleHelper: it takes the activity's pending
 * share call and keeps nothing, as no result comes back here. No network.
 */
package com.facebook;

import android.app.Activity;

import com.facebook.widget.FacebookDialog;

/**
 * The share helper of one activity.
 */
public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity) {
    }

    /** Takes the share call; no result of it arrives in the stand-in. */
    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
    }
}

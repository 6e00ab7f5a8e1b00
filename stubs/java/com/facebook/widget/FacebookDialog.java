/*
 * Stand-in for the Facebook share SDK's FacebookDialog. No network: presenting the dialog hands
 * the link to the Facebook app with a plain Android share intent.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;

/**
 * A link share dialog, built with ShareDialogBuilder and shown with present().
 */
public class FacebookDialog {

    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    static final int SHARE_REQUEST_CODE = 1;

    private final Activity activity;
    private final String link;
    private final String name;

    FacebookDialog(Activity activity, String link, String name) {
        this.activity = activity;
        this.link = link;
        this.name = name;
    }

    /** Starts the share in the Facebook app; its result comes back to the activity. */
    public PendingCall present() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        return new PendingCall(SHARE_REQUEST_CODE, intent);
    }

    /** A share started by present() that waits for its result. */
    public static class PendingCall {

        final int requestCode;
        final Intent requestIntent;

        PendingCall(int requestCode, Intent requestIntent) {
            this.requestCode = requestCode;
            this.requestIntent = requestIntent;
        }
    }

    /** Builds a dialog that shares a link; the picture is not sent along. */
    public static class ShareDialogBuilder {

        private final Activity activity;
        private String link;
        private String name;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, link, name);
        }
    }
}

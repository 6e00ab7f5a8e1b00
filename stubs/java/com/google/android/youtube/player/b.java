/*
 * Stand-in for the YouTube Android Player API's initialization result (YouTubeInitializationResult),
 * under the short name the app calls.
 */
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized.
 */
public enum b {
    INTERNAL_ERROR, ERROR_CONNECTING_TO_SERVICE, UNKNOWN_ERROR;

    /** Whether the user could fix this error; none of these can. */
    public boolean a() {
        return false;
    }
}

/*
 * Stand-in for the YouTube Android Player API's initialization result (YouTubeInitializationResult).
 */
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    INTERNAL_ERROR, ERROR_CONNECTING_TO_SERVICE, UNKNOWN_ERROR;

    /** Whether the user could fix this error; none of these can. */
    public boolean isUserRecoverableError() {
        return false;
    }
}

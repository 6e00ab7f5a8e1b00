/*
 * Stand-in for the YouTube Android Player API's player interface (YouTubePlayer). No network:
 * see PlainPlayer.
 */
package com.google.android.youtube.player;

/**
 * A video player: release, pause, isPlaying, the current time, loadVideo, fullscreen and the
 * three listener setters.
 */
public interface YouTubePlayer {

    /** Fullscreen flag: the app lays out the player itself in fullscreen. */
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void release();

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    void loadVideo(String videoId, int timeMillis);

    void setFullscreen(boolean fullscreen);

    void addFullscreenControlFlag(int controlFlag);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    /** Why a video could not be played. */
    enum ErrorReason {
        NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN, BLOCKED_FOR_APP, PLAYER_VIEW_NOT_VISIBLE
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);

        void onPaused();

        void onPlaying();

        void onSeekTo(int newPositionMillis);

        void onStopped();
    }

    interface PlayerStateChangeListener {
        void onAdStarted();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);

        void onLoading();

        void onVideoEnded();

        void onVideoStarted();
    }

    /** What hands out players: the player fragment. */
    interface Provider {
    }
}

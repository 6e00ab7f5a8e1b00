/*
 * Stand-in for the player that the YouTube Android Player API hands out. It plays nothing and
 * fetches nothing: it reports loading, loaded, started and playing for the video id it is given,
 * and an error or the end of the video only when reportError or reportEnded is called.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A player whose position runs on the clock while it plays. Reports reach the listeners on the
 * main thread; a released player refuses every call but release.
 */
public final class PlainPlayer implements YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private OnFullscreenListener fullscreenListener;

    private boolean released;
    private boolean playing;
    private boolean fullscreen;

    private int loadCount;
    private int positionMillis;
    private long playingSince;

    @Override
    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        stateListener = null;
        playbackListener = null;
        fullscreenListener = null;
    }

    @Override
    public void pause() {
        checkNotReleased();
        if (playing) {
            stop();
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        checkNotReleased();
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        checkNotReleased();
        if (playing) {
            return positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
        }
        return positionMillis;
    }

    /** Reports loading, loaded and started, then playing unless paused meanwhile. */
    @Override
    public void loadVideo(final String videoId, int timeMillis) {
        checkNotReleased();
        handler.removeCallbacksAndMessages(null);
        playing = false;
        positionMillis = timeMillis;
        final int load = ++loadCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onLoading();
                }
                if (!isCurrent(load)) {
                    return;
                }
                if (stateListener != null) {
                    stateListener.onLoaded(videoId);
                }
                if (!isCurrent(load)) {
                    return;
                }
                playing = true;
                playingSince = SystemClock.uptimeMillis();
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
                if (playing && isCurrent(load) && playbackListener != null) {
                    playbackListener.onPlaying();
                }
            }
        });
    }

    @Override
    public void setFullscreen(boolean value) {
        checkNotReleased();
        if (fullscreen != value) {
            fullscreen = value;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(value);
            }
        }
    }

    @Override
    public void addFullscreenControlFlag(int controlFlag) {
        checkNotReleased();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        playbackListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        checkNotReleased();
        fullscreenListener = listener;
    }

    /** Stops playback and reports the given error to the state listener. */
    public void reportError(ErrorReason reason) {
        checkNotReleased();
        if (playing) {
            stop();
        }
        if (stateListener != null) {
            stateListener.onError(reason);
        }
    }

    /** Stops playback and reports the end of the video to the state listener. */
    public void reportEnded() {
        checkNotReleased();
        if (playing) {
            stop();
        }
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    }

    private boolean isCurrent(int load) {
        return !released && load == loadCount;
    }

    private void stop() {
        positionMillis = getCurrentTimeMillis();
        playing = false;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This player has been released");
        }
    }
}

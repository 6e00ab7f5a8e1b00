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
public final class PlainPlayer implements e {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private e_2 stateListener;
    private d playbackListener;
    private b fullscreenListener;

    private boolean released;
    private boolean playing;
    private boolean fullscreen;

    private int loadCount;
    private int positionMillis;
    private long playingSince;

    /** release */
    @Override
    public void a() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        stateListener = null;
        playbackListener = null;
        fullscreenListener = null;
    }

    /** pause */
    @Override
    public void c() {
        checkNotReleased();
        if (playing) {
            stop();
            if (playbackListener != null) {
                playbackListener.i();
            }
        }
    }

    /** isPlaying */
    @Override
    public boolean d() {
        checkNotReleased();
        return playing;
    }

    /** getCurrentTimeMillis */
    @Override
    public int i() {
        checkNotReleased();
        if (playing) {
            return positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
        }
        return positionMillis;
    }

    /** loadVideo: reports loading, loaded and started, then playing unless paused meanwhile. */
    @Override
    public void b(final String videoId, int timeMillis) {
        checkNotReleased();
        handler.removeCallbacksAndMessages(null);
        playing = false;
        positionMillis = timeMillis;
        final int load = ++loadCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.f();
                }
                if (!isCurrent(load)) {
                    return;
                }
                if (stateListener != null) {
                    stateListener.a(videoId);
                }
                if (!isCurrent(load)) {
                    return;
                }
                playing = true;
                playingSince = SystemClock.uptimeMillis();
                if (stateListener != null) {
                    stateListener.h();
                }
                if (playing && isCurrent(load) && playbackListener != null) {
                    playbackListener.j();
                }
            }
        });
    }

    /** setFullscreen */
    @Override
    public void a(boolean value) {
        checkNotReleased();
        if (fullscreen != value) {
            fullscreen = value;
            if (fullscreenListener != null) {
                fullscreenListener.a(value);
            }
        }
    }

    /** addFullscreenControlFlag */
    @Override
    public void d(int controlFlag) {
        checkNotReleased();
    }

    /** setPlayerStateChangeListener */
    @Override
    public void a(e_2 listener) {
        checkNotReleased();
        stateListener = listener;
    }

    /** setPlaybackEventListener */
    @Override
    public void a(d listener) {
        checkNotReleased();
        playbackListener = listener;
    }

    /** setOnFullscreenListener */
    @Override
    public void a(b listener) {
        checkNotReleased();
        fullscreenListener = listener;
    }

    /** Stops playback and reports the given error to the state listener. */
    public void reportError(a reason) {
        checkNotReleased();
        if (playing) {
            stop();
        }
        if (stateListener != null) {
            stateListener.a(reason);
        }
    }

    /** Stops playback and reports the end of the video to the state listener. */
    public void reportEnded() {
        checkNotReleased();
        if (playing) {
            stop();
        }
        if (stateListener != null) {
            stateListener.g();
        }
    }

    private boolean isCurrent(int load) {
        return !released && load == loadCount;
    }

    private void stop() {
        positionMillis = i();
        playing = false;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This player has been released");
        }
    }
}

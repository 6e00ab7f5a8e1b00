/*
 * Stand-in for the YouTube Android Player API's player interface (YouTubePlayer), under the
 * short name the app calls. No network: see PlainPlayer.
 */
package com.google.android.youtube.player;

/**
 * A video player: release a(), pause c(), isPlaying d(), current time i(), loadVideo b(String, int),
 * setFullscreen a(boolean), addFullscreenControlFlag d(int) and the three listener setters a(...).
 */
public interface e {

    void a();

    void c();

    boolean d();

    int i();

    void b(String videoId, int timeMillis);

    void a(boolean fullscreen);

    void d(int controlFlag);

    void a(e_2 listener);

    void a(d listener);

    void a(b listener);

    /** Why a video could not be played. */
    enum a {
        NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN, BLOCKED_FOR_APP, PLAYER_VIEW_NOT_VISIBLE
    }

    /** Fullscreen listener: a(fullscreen). */
    interface b {
        void a(boolean fullscreen);
    }

    /** Initialization listener: a(provider, player, wasRestored) on success, a(provider, result) on failure. */
    interface c {
        void a(h provider, e player, boolean wasRestored);

        void a(h provider, com.google.android.youtube.player.b result);
    }

    /**
     * Playback listener: c(boolean) buffering, i() paused, j() playing, c(int) seek to, k() stopped.
     */
    interface d {
        void c(boolean isBuffering);

        void i();

        void j();

        void c(int newPositionMillis);

        void k();
    }

    /**
     * Player state listener: e() ad started, a(reason) error, a(videoId) loaded, f() loading,
     * g() video ended, h() video started.
     */
    interface e_2 {
        void e();

        void a(a reason);

        void a(String videoId);

        void f();

        void g();

        void h();
    }

    /** What hands out players: the player fragment. */
    interface h {
    }
}

package com.baidu.dutube.util;

/**
 * The user's session in the app: it starts with the process and ends when released, which logs
 * how long it lasted and starts the next one.
 */
public class SessionUtils {
    public static final SessionUtils instance = new SessionUtils();

    private long startTime = System.currentTimeMillis();

    public void release() {
        // Whole seconds, rounded down: 90500 ms logs "90".
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        Analytics.trackEvent("app", "session_end", String.valueOf(seconds));
        // Restarting the clock makes the next release measure only the new session.
        startTime = System.currentTimeMillis();
    }
}

package com.baidu.dutube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.handler.BaseHandler;
import com.baidu.dutube.handler.BaseResponse;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.setting.SettingsManager;

import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Test helper: the stand-in server (one per test JVM) as the app's server, and a request posted
 * on the app's bus with its reply awaited.
 */
public final class StandIn {

    /**
     * One server is shared by every test in the JVM. It is started on first use and never stopped
     * here.
     */
    private static StandInServer server;

    /**
     * Robolectric makes a new application per test, so a change here marks a test's first call.
     */
    private static Application started;

    /**
     * Starts the server once and stores its address in the server-URL setting. A test's first call
     * also gives the app a new network manager, as a new process has: a reply that an earlier
     * test's looper dropped never ends its request, and the queue holds later requests of the same
     * key back behind it.
     */
    public static StandInServer use() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        if (started != RuntimeEnvironment.getApplication()) {
            started = RuntimeEnvironment.getApplication();
            Field instance = NetworkManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is checked directly, because calling getInstance on an empty field could
            // create a manager only to stop it.
            if (instance.get(null) != null) {
                NetworkManager.getInstance().getRequestQueue().stop();
                instance.set(null, null);
            }
        }
        // This is written on every call, since each test's application starts with fresh
        // preferences.
        setServerUrl(server.url());
        return server;
    }

    public static void setServerUrl(String url) {
        // commit, not apply, so the URL is stored before this method returns.
        MainApplication.getContext().getSharedPreferences(SettingsManager.PREFS_NAME, 0).edit()
                .putString(SettingsManager.KEY_SERVER_URL, url).commit();
    }

    /** Records every reply posted on the bus. */
    public static class Replies {
        final List<BaseResponse> got = new ArrayList<BaseResponse>();

        /**
         * EventBus delivers onEventMainThread on the main looper, so replies arrive only while
         * that looper is idled.
         */
        public void onEventMainThread(BaseResponse response) {
            got.add(response);
        }
    }

    /** Posts request on the app's bus and waits for its reply of type. */
    public static <T extends BaseResponse> T send(final BaseHandler.BaseRequest request,
                                                  Class<T> type) throws InterruptedException {
        return await(type, request, new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().getEventBus().post(request);
            }
        });
    }

    /**
     * Runs post and idles the main looper (for up to about 10 s) until a reply of type to request
     * (to any request when null) comes.
     */
    public static <T extends BaseResponse> T await(Class<T> type, BaseHandler.BaseRequest request,
                                                   Runnable post) throws InterruptedException {
        EventBus bus = NetworkManager.getInstance().getEventBus();
        Replies replies = new Replies();
        bus.register(replies);
        try {
            post.run();
            // 1000 rounds with a 10 ms sleep each give about 10 s before the test fails.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (BaseResponse r : replies.got) {
                    // Replies are matched by identity to this request object, so replies to other
                    // requests are skipped.
                    if ((request == null || r.request == request) && type.isInstance(r)) {
                        return type.cast(r);
                    }
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no " + type.getSimpleName() + " arrived");
        } finally {
            // Replies is unregistered even on failure, so a leftover recorder never gathers events
            // in a later call.
            bus.unregister(replies);
        }
    }

    /**
     * Starts the app's process and the app as the launcher does, against the stand-in server, and
     * idles until its first requests are answered. The caller destroys the controller when done.
     */
    public static ActivityController<MainActivity> startApp() throws Exception {
        use();
        // animations that an earlier test left unfinished would hold the new ones back
        ValueAnimator.clearAllAnimations();
        // the process starts after the test stored its settings (a first start when no language is)
        RuntimeEnvironment.getApplication().onCreate();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.tfboysvideos", MainActivity.class.getName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        // 300 ms lets the app's first requests be answered before the caller looks at the screen.
        idleFor(300);
        return controller;
    }

    /** Idles the main looper for about millis ms, letting replies from the server arrive. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Because this is a do-while, the looper is idled at least once even when millis is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep gives server threads time to post replies, which the next idle then
            // runs.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles the main looper until done is true, for up to about 10 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after each idle, so one met by queued work passes
            // without waiting.
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the app did not get there");
    }
}

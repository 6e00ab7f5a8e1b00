/*
 * Lazily built, process-wide holder of the shared networking pieces: a Volley request queue, an
 * ImageLoader backed by BitmapLruCache, a DiskLruCache and an EventBus. The constructor opens the
 * disk cache first because both the image cache and the request handlers take it, then builds the
 * queue and loader, and only then creates the bus and constructs each handler with it. The
 * handlers are not kept here; other code reaches them by posting events on getEventBus().
 */
package com.baidu.dutube.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.dutube.bus.remote.VideoStatusHandler;
import com.baidu.dutube.request.AppRequestHandler;
import com.baidu.dutube.request.CategoryRequestHandler;
import com.baidu.dutube.request.CommentRequestHandler;
import com.baidu.dutube.request.DeviceRequestHandler;
import com.baidu.dutube.request.DiskCacheHandler;
import com.baidu.dutube.request.ExploreRequestHandler;
import com.baidu.dutube.request.FeedbackRequestHandler;
import com.baidu.dutube.request.RecommendRequestHandler;
import com.baidu.dutube.request.SearchRequestHandler;
import com.baidu.dutube.bus.request.TopicRequestHandler;
import com.baidu.dutube.request.VideoLikeRequestHandler;
import com.baidu.dutube.request.VideoListRequestHandler;
import com.baidu.dutube.update.UpdateCheckHandler;
import com.baidu.dutube.update.UpdateDownloadHandler;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.main.MainApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Manage all event-based network request
 * 
 * @see RequestQueue
 * @see ImageLoader
 * @see EventBus
 * 
 */
public class NetworkManager {

    private static final String CACHE_DIR_NAME = "cache";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the maximum size given to DiskLruCache.open.
     */
    private static final int DISK_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * Assigned only inside the synchronized getInstance.
     */
    private static NetworkManager instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;
    private final EventBus eventBus;
    /**
     * Null when opening the cache threw an IOException; BitmapLruCache and the handlers receive it
     * as is.
     */
    private final DiskLruCache diskCache;

    private NetworkManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Keep application-wide context
        Context applicationContext = context.getApplicationContext();
        diskCache = createDiskCache(applicationContext);
        requestQueue = Volley.newRequestQueue(applicationContext);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(
                diskCache));

        // Init first then register subscribers
        eventBus = EventBus.builder().throwSubscriberException(true).build();
        // Runs after every field is assigned, so each handler receives a fully built bus and disk
        // cache.
        registerSubscribers(eventBus, diskCache);
    }

    /**
     * Synchronized so two threads calling at the same time cannot build two instances; the context
     * comes from MainApplication.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager(MainApplication.getInstance()
                    .getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public DiskLruCache getDiskCache() {
        return diskCache;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Each handler is constructed with the bus and, for most of them, the possibly null disk
     * cache; the instances are not stored.
     */
    private static void registerSubscribers(EventBus eventBus, DiskLruCache diskCache) {
        new VideoListRequestHandler(eventBus, diskCache);
        new CategoryRequestHandler(eventBus, diskCache);
        new VideoLikeRequestHandler(eventBus, diskCache);
        new RecommendRequestHandler(eventBus, diskCache);
        new SearchRequestHandler(eventBus, diskCache);
        new AppRequestHandler(eventBus);
        new UpdateCheckHandler(eventBus);
        new UpdateDownloadHandler(eventBus);
        new DiskCacheHandler(eventBus);
        new TopicRequestHandler(eventBus, diskCache);
        new ExploreRequestHandler(eventBus, diskCache);
        new FeedbackRequestHandler(eventBus, diskCache);
        new DeviceRequestHandler(eventBus, diskCache);
        new CommentRequestHandler(eventBus, diskCache);
        new VideoStatusHandler(eventBus);
    }

    private static DiskLruCache createDiskCache(Context context) {
        DiskLruCache diskCache = null;
        File diskCacheDir = resolveCacheDir(context, CACHE_DIR_NAME);
        try {
            // Passing the app's version code as the cache version makes DiskLruCache discard old
            // entries after an upgrade; each entry holds one value.
            diskCache = DiskLruCache.open(diskCacheDir, AppVersionUtil.getVersionCode(), 1,
                    DISK_CACHE_SIZE);
        } catch (IOException e) {
            // On failure the stack trace is printed and null is returned, leaving the app without
            // disk caching.
            e.printStackTrace();
        }

        return diskCache;
    }

    @SuppressLint("NewApi")
    private static File resolveCacheDir(Context context, String uniqueKey) {
        final String cachePath;
        // Falls back to internal storage only when external storage is not mounted and is either
        // removable or the API is below Gingerbread. A mounted card, or a non-removable one on
        // newer APIs, goes to the else branch.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Environment
                        .isExternalStorageRemovable())) {
            cachePath = context.getCacheDir().getPath();
        } else {
            File cacheDir = context.getExternalCacheDir();
            // getExternalCacheDir can return null or a missing directory, and then the internal
            // cache directory is used instead.
            if (cacheDir != null && cacheDir.exists()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        }

        // Appends the key as a subdirectory, for example <cache dir>/cache for CACHE_DIR_NAME.
        return new File(cachePath + File.separator + uniqueKey);
    }

}

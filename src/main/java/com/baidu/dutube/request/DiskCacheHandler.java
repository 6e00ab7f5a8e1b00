/*
 * load reads a cached entry right away on the caller's thread. Writes instead go through the bus,
 * so EventBus runs them on its background thread.
 */
package com.baidu.dutube.request;

import android.graphics.Bitmap;

import com.baidu.dutube.handler.BaseHandler;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Loads images from the disk cache, and writes them there off the main thread when a WriteEvent
 * is posted.
 */
public class DiskCacheHandler extends BaseHandler {

    public DiskCacheHandler(EventBus eventBus) {
        super(eventBus);
    }

    public static Object load(String key, int type, DiskLruCache cache) {
        return ResponseCache.read(key, type, cache);
    }

    public static class WriteEvent {
        final DiskLruCache cache;
        final String key;
        final Bitmap bitmap;

        public WriteEvent(DiskLruCache cache, String key, Bitmap bitmap) {
            this.cache = cache;
            this.key = key;
            this.bitmap = bitmap;
        }
    }

    /**
     * EventBus calls onEventBackgroundThread methods off the main thread, so a WriteEvent posted
     * from the UI does not block it while the bitmap is written.
     */
    public void onEventBackgroundThread(WriteEvent event) {
        ResponseCache.write(event.key, event.bitmap, ResponseCache.Entry.Item.type_bitmap,
                event.cache);
    }
}

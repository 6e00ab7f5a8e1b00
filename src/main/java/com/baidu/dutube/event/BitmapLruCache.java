/*
 * Two-level image cache plugged into Volley's ImageLoader, with bitmaps kept in a memory LRU whose
 * capacity is counted in kilobytes. A lookup tries memory first and, when a disk cache was
 * supplied, falls back to DiskCacheHandler.load. A store puts the bitmap in memory at once and
 * posts a DiskCacheHandler.WriteEvent on the NetworkManager bus, so the disk write is left to the
 * subscriber of that event.
 */
package com.baidu.dutube.event;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.dutube.request.DiskCacheHandler;
import com.baidu.dutube.request.ResponseCache;
import com.baidu.dutube.util.StringUtils;

class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private final DiskLruCache diskCache;

    public static int defaultCacheSize() {
        // One eighth of the VM's maximum heap, in KB: a 64 MB heap gives 65536 / 8 = 8192 KB.
        return (int)(Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    public BitmapLruCache(DiskLruCache diskCache) {
        this(defaultCacheSize(), diskCache);
    }

    public BitmapLruCache(int sizeInKiloBytes, DiskLruCache diskCache) {
        super(sizeInKiloBytes);
        this.diskCache = diskCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Reports kilobytes to match the capacity unit. For example, 100x100 ARGB_8888 gives 400 *
        // 100 / 1024 = 39, and bitmaps under 1 KB count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap b = null;
        try {
            b = get(url);
            // A null diskCache makes this a memory-only cache.
            if (b == null && diskCache != null) {
                String cacheKey = StringUtils.toCacheKey(url);
                b = (Bitmap) DiskCacheHandler.load(cacheKey, ResponseCache.Entry.Item.type_bitmap,
                                   diskCache);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory failure during lookup is reported as a miss, so ImageLoader fetches
            // the image again.
            b = null;
        }
        return b;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
        String cacheKey = StringUtils.toCacheKey(url);
        if (!TextUtils.isEmpty(cacheKey)) {
            NetworkManager.getInstance().getEventBus().post(new DiskCacheHandler.WriteEvent(diskCache,
                    cacheKey, bitmap));
        }
    }
}

/*
 * Process-wide LRU cache of bitmaps keyed by path; the least recently used entries are dropped
 * once the total goes over the limit.
 */
package com.kp.fmk.toast;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（按路径）
 *
 */
public class ImageMemoryCache {

    /** 缓存上限：可用内存的1/8 */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counted in bytes to match the limit: a 1000x1000 ARGB_8888 bitmap counts as
            // 4,000,000.
            return bitmap.getByteCount();
        }
    };

    public static Bitmap get(String path) {
        return cache.get(path);
    }

    public static void put(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }
}

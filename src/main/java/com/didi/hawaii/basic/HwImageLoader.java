/*
 * Keeps decoded bitmaps in a shared in-memory cache keyed by URL and fetches missing ones over the
 * network. Only the three-argument load method does network work; the other two overloads either
 * read the cache or delegate to it. On a miss it starts an asynchronous GET, decodes the bytes
 * (downsampled to a size bound), stores the result and reports it through a Callback. The caller
 * gets null at once, and a Param can turn off caching, choose the callback thread, set sizes and
 * timeout, and capture the request tag.
 */
package com.didi.hawaii.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;

public class HwImageLoader {
    private static final String TAG = "HwImageLoader";
    /**
     * Budget is in kilobytes because sizeOf returns KB, so 1024 allows about 1 MB of bitmaps in
     * total.
     */
    private static final int MAX_CACHE_SIZE = 1024;
    /**
     * Used to post callbacks to the main thread when a Param asks for that or no Param is given.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards cache reads and writes done from the public methods.
     */
    private final Object lock = new Object();

    /**
     * volatile so the double-checked lock below publishes a fully built instance to other threads.
     */
    private static volatile HwImageLoader instance;

    public static HwImageLoader getInstance() {
        if (instance == null) {
            synchronized (HwImageLoader.class) {
                if (instance == null) {
                    instance = new HwImageLoader();
                }
            }
        }
        return instance;
    }

    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(MAX_CACHE_SIZE) {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return entrySize(key, value);
        }

        // 计算缓存对象的大小
        protected int entrySize(String key, Bitmap bitmap) {
            // 获取Bitmap占用的内存，单位是字节
            int bitmapSize = bitmap.getByteCount();
            // 计算缓存对象的大小，单位是KB
            int cacheSize = bitmapSize / 1024;
            // Integer division means a bitmap under 1024 bytes counts as 0 KB against the budget.
            HWLog.b(TAG, "load bitmap sizeOf: " + cacheSize + ", key = " + key);
            return cacheSize;
        }
    };

    private HwImageLoader() {
    }

    /**
     * Reads the cache only and never starts a download, so a miss just returns null.
     */
    public Bitmap loadBitmapFromUrl(String url) {
        synchronized (lock) {
            return bitmapCache.get(url);
        }
    }

    public Bitmap loadBitmapFromUrl(String url, Callback callback) {
        return this.loadBitmapFromUrl(url, callback, null);
    }

    /**
     * On a cache hit the bitmap is returned directly and the callback is not invoked; on a miss or
     * an empty URL the result is null.
     */
    public Bitmap loadBitmapFromUrl(final String url, final Callback callback, final Param param) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (lock) {
            Bitmap cacheBitmap = null;
            // With no Param the default is to use the cache.
            if (param == null || (param != null && param.needCache)) {
                cacheBitmap = bitmapCache.get(url);
            }

            if (cacheBitmap == null) {
                // The request runs asynchronously, so the callbacks below run after this method
                // has returned and outside the lock.
                Object tag = AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(final byte[] result) {
                        if (result == null) {
                            // A null body is reported as a failure with code 0.
                            onFailed(0, new Exception("loadBitmapFromUrl result == null"));
                            return;
                        }

                        // Default target bounds when no Param or no positive size is given.
                        int width  = 200;
                        int height = 200;
                        if (param != null) {
                            width  = param.width > 0 ? param.width : width;
                            height = param.height > 0 ? param.height : height;
                        }

                        // init bitmap options
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image dimensions into options, without
                        // allocating a bitmap.
                        options.inJustDecodeBounds = true;
                        // decode bounds only
                        BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        Bitmap bitmap = null;
                        // Only images bigger than the bounds are downsampled; smaller ones are
                        // decoded at full size.
                        if (options.outWidth > width || options.outHeight > height){
                            HWLog.b(TAG, "outWidth = " + options.outWidth +
                                    ", options.outHeight = " + options.outHeight +
                                    ", width = " + width +
                                    ", height = " + height);
                            options.inJustDecodeBounds = false;
                            // The larger ratio wins: a 1000x600 image with 200x200 bounds gives
                            // max(5, 3) = 5.
                            int sampleSize = Math.max(options.outWidth / width, options.outHeight / height);
                            options.inSampleSize = sampleSize;
                            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        }

                        if (bitmap != null) {
                            if (param == null || (param != null && param.needCache)) {
                                // A failed decode leaves a null bitmap, which is not cached but is
                                // still passed to the callback.
                                bitmapCache.put(url, bitmap);
                            }
                        } else {
                            HWLog.b(TAG, "load bitmap = null");
                        }

                        if (callback != null) {
                            // Main-thread delivery is the default; otherwise the callback runs on
                            // the thread that called onSuccess.
                            if (param == null || (param != null && param.enableCallbackFromMainThread)) {
                                final Bitmap bitmapInner = bitmap;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadBitmap(bitmapInner,url);
                                    }
                                });
                            } else {
                                callback.onLoadBitmap(bitmap, url);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, final Exception e) {
                        HWLog.b(TAG, "load failed msg = " + Log.getStackTraceString(e));
                        if (callback != null) {
                            if (param == null || (param != null && param.enableCallbackFromMainThread)) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadFailed(e, url);
                                    }
                                });
                            } else {
                                callback.onLoadFailed(e, url);
                            }
                        }
                    }
                }, param == null ? AsyncNetUtils.NO_NEED_SET_CONNECTIME : param.connectTimeout);
                // Hands the request's tag back to the caller through the holder.
                if (param != null && param.tagHolder != null) {
                    param.tagHolder.setVal(tag);
                }
            }
            return cacheBitmap;
        }
    }

    /**
     * Lets callers put a bitmap into the cache directly, under the same lock as the reads.
     */
    public void putBitmapCache(String url, Bitmap bitmap) {
        synchronized (lock) {
            bitmapCache.put(url, bitmap);
        }
    }

    public interface Callback {
        void onLoadBitmap(Bitmap bitmap, String url);
        void onLoadFailed(Exception e, String url);
    }

    /**
     * Public fields with defaults; width and height of -1 fall back to 200, and connectTimeout is
     * sent as given.
     */
    public static class Param {
        public DataHolder<Object> tagHolder;
        public int connectTimeout = 0;
        public int width = -1;
        public int height = -1;
        public boolean enableCallbackFromMainThread = true;
        public boolean needCache = true;
    }

}

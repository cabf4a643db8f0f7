package com.didi.bike.ammox.tech.imageloader;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * 自定义Glide的disk缓存目录和大小
 */
public class GlideDiskCache extends DiskLruCacheFactory {
    /**
     * Subdirectory created inside the app cache directory; a null name in the getter below means
     * the cache root itself.
     */
    private static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes, that is 250 MiB.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;
    private static GlideDiskCache diskCache;

    /**
     * Lazily creates one shared factory with the default directory and size. Only the first
     * caller's Context is kept; contexts passed later are ignored.
     */
    public static GlideDiskCache getDiskCache(Context context) {
        if (diskCache == null) {
            synchronized (GlideDiskCache.class) {
                if (diskCache == null) {
                    diskCache = new GlideDiskCache(context, DEFAULT_DISK_CACHE_DIR,
                            DEFAULT_DISK_CACHE_SIZE);

                }
            }
        }

        return diskCache;
    }

    private DiskCache cache;

    /**
     * @param context       the application Context.
     * @param diskCacheSize the desired max size of the disk cache in bytes.
     * @see #GlideDiskCache(Context, String, int)
     */
    public GlideDiskCache(final Context context, int diskCacheSize) {
        this(context, DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    /**
     * @param context the application Context.
     * @see #GlideDiskCache(Context, String, int)
     */
    public GlideDiskCache(final Context context) {
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    /**
     * @param context       the application Context.
     * @param diskCacheName the directory to inside application's cache directory
     *                      which will contain cached images
     * @param diskCacheSize the desired max size of the disk cache in bytes.
     */
    public GlideDiskCache(final Context context, final String diskCacheName,
                          int diskCacheSize) {
        //自定义它的路径和大小
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                // Returning null when the app has no cache directory leaves the failure to the
                // DiskLruCacheFactory build step.
                File cacheDirectory = context.getCacheDir();
                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }

    @Override
    public DiskCache build() {
        if (cache == null) {
            cache = super.build();
        }

        return cache;
    }
}

/*
 * Gives Glide an LRU disk cache in a subfolder of the app cache directory. By default this is 250
 * MiB (262,144,000 bytes) under image_manager_disk_cache, and each factory builds one cache and
 * reuses it.
 */
package com.didi.dimina.container.secondparty.image;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * diskCache: 250M
 */
public class GlideDiskCache extends DiskLruCacheFactory {

    private static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    private static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    private DiskCache cache;
    private static GlideDiskCache diskCache;

    /**
     * Creates one shared factory with the default folder and size on first use, under a lock; the
     * context from that first call is the one kept.
     */
    public static GlideDiskCache getDiskCache(Context context) {
        if (diskCache == null) {
            synchronized (GlideDiskCache.class) {
                if (diskCache == null) {
                    diskCache = new GlideDiskCache(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
                }
            }
        }
        return diskCache;
    }

    public GlideDiskCache(Context context) {
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    public GlideDiskCache(Context context, int diskCacheSize) {
        this(context, DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public GlideDiskCache(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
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

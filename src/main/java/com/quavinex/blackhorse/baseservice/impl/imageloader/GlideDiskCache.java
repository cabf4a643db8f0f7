/*
 * Supplies a Glide disk LRU cache factory that places the cache in a named subdirectory of the app
 * cache directory and builds the cache only once per instance. getDiskCache hands out one shared
 * instance with the default name and a size of 250 * 1024 * 1024 = 262,144,000 bytes.
 */
package com.quavinex.blackhorse.baseservice.impl.imageloader;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class GlideDiskCache extends DiskLruCacheFactory {

    private static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    private static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;
    private DiskCache cache;

    private static GlideDiskCache diskCache;

    public static GlideDiskCache getDiskCache(Context context) {
        // Double-checked locking creates the shared instance once; the first caller's context is
        // the one it keeps for resolving the directory, and later contexts are ignored.
        if (diskCache == null) {
            synchronized (GlideDiskCache.class) {
                if (diskCache == null) {
                    diskCache = new GlideDiskCache(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
                }
            }
        }
        return diskCache;
    }

    public GlideDiskCache(final Context context) {
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    public GlideDiskCache(Context context, int diskCacheSize) {
        this(context, DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public GlideDiskCache(final Context context, final String diskCacheName, int diskCacheSize) {
        // The directory is resolved inside the getter rather than at construction; a null name
        // falls back to the cache root, and a null cache dir yields null.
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
        // After the first call the same DiskCache is returned every time, so repeated build calls
        // share one cache.
        if (cache == null) {
            cache = super.build();
        }
        return cache;
    }
}

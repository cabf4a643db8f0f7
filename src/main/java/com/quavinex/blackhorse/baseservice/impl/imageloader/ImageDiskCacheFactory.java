/*
 * A DiskLruCacheFactory that puts Glide's disk cache in a named folder inside the app cache
 * directory. It offers a lazily created shared instance, and build() is memoized so repeated
 * builds return one DiskCache.
 */
package com.quavinex.blackhorse.baseservice.impl.imageloader;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class ImageDiskCacheFactory extends DiskLruCacheFactory {

    private static ImageDiskCacheFactory instance;
    /**
     * Filled by the first build() and returned by every later call.
     */
    private DiskCache cache;

    public static ImageDiskCacheFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageDiskCacheFactory.class) {
                if (instance == null) {
                    // 250 * 1024 * 1024 = 262144000 bytes.
                    int maxDiskCacheSize = 250 * 1024 * 1024;
                    // The context is only used on the first call; later calls return the existing
                    // instance whatever context they pass.
                    instance = new ImageDiskCacheFactory(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, maxDiskCacheSize);
                }
            }
        }
        return instance;
    }

    public ImageDiskCacheFactory(Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, 250 * 1024 * 1024);
    }

    public ImageDiskCacheFactory(Context context, int diskCacheSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public ImageDiskCacheFactory(Context context, String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                // The directory is resolved when the cache is built, not at construction. A null
                // cache dir gives null, and a null name uses the cache dir itself.
                File cacheDirectory = context.getCacheDir();
                if (cacheDirectory == null) {
                    return null;
                } else if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                } else {
                    return cacheDirectory;
                }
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

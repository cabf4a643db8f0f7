/*
 * Holds one shared disk LRU cache in the "fusioncache" cache directory. init opens it, and this
 * object uses it here only for removals. init must run first: until it succeeds, remove does
 * nothing.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.content.Context
import com.didi.onehybrid.util.DensityUtil
import com.didi.onehybrid.util.log.LogHelper

object DiskCache2 {
    private var mDiskLruCache: com.jakewharton.disklrucache.DiskLruCache? = null
    fun remove(key: String) {
        // Skips when the cache is closed or the key is empty. A null cache falls through
        // to the null check below.
        if (mDiskLruCache != null && mDiskLruCache!!.isClosed || key.isEmpty()
        ) {
            LogHelper.log("mDiskLruCache  isClosed or key is empty")
            return
        }
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache!!.remove(key)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun init(context: Context) {
        try {
            // Opens with two values per entry and a 157286400-byte (150 MB) cap. If opening
            // throws, the previous reference stays unchanged.
            mDiskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(
                    DensityUtil.getCacheDir(context, "fusioncache"), APP_VERSION,
                    VALUE_COUNT, (150 * 1024 * 1024).toLong()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private const val APP_VERSION = 202206
    private const val VALUE_COUNT = 2
}

/*
 * Process-wide in-memory cache of ICacheWebResource entries keyed by string, sized from
 * FusionEnv.memorySizeCalculator. A max size of 1 or less marks the cache as disabled: put and
 * remove skip it, while get still queries it. When the object initializes, it registers a GC
 * listener that halves the limit on low-memory devices.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.FusionEnv
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.DensityUtil
import com.didi.onehybrid.util.log.LogHelper
import com.didi.onehybrid.util.memory.GcListener

object ActiveLruCacheManager {
    fun get(key: String): ICacheWebResource? {
        // An empty key always misses without touching the cache.
        return if (key.isEmpty()) null else cache.get(key)
    }

    /**
     * Skipped while the cache is disabled (a max size of 1 or less).
     */
    fun put(key: String, value: ICacheWebResource) {
        if (key.isNotEmpty() && cache.maxSize() > 1) {
            cache.put(key, value)
        }
    }

    fun remove(key: String) {
        val cache = cache
        if (cache.maxSize() <= 1) {
            return
        }
        if (cache.size() <= 0) {
            return
        }
        if (key.isNotEmpty()) {
            cache.remove(key)
        }
    }

    /**
     * Lazy, so the size is first computed when the cache is first reached, not when the object
     * loads.
     */
    private val cache: ResourceMemCache by lazy {
        ResourceMemCache(
                FusionEnv.memorySizeCalculator.getCacheSize()
        )
    }

    /**
     * On each GC under low memory, a limit of 20000 becomes 10000. Limits of 2 or 3 drop to 1,
     * which disables later puts.
     */
    init {
        GcListener.register(Runnable {
            val maxSize = maxSize
            LogHelper.logTagged(TAG, "GC happened, ActiveLruCacheManager size $maxSize")
            // if low memory, resize cache
            if (DensityUtil.isLowMemory() && maxSize > 1) {
                resize(maxSize / 2)
                LogHelper.logTagged(TAG, "ActiveLruCacheManager  resize ,size ${ActiveLruCacheManager.maxSize}")
            }
        })
    }

    private const val TAG = "ActiveLruCacheManager"

    fun resize(maxSize: Int) {
        if (maxSize <= 0) {
            LogHelper.logTagged(TAG, " LruCache resize failed, maxSize $maxSize")
            return
        }
        cache.resize(maxSize)
    }

    val maxSize: Int
        get() = cache.maxSize()
}

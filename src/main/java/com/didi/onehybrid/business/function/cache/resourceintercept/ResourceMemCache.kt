/*
 * Keeps web resources in an LRU memory cache keyed by string, weighing each entry by its original
 * byte count, or zero when absent.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.util.LruCache

import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

class ResourceMemCache(maxSize:Int) : LruCache<String, ICacheWebResource>(maxSize){
    override fun sizeOf(key: String, value: ICacheWebResource?): Int {
        return value?.getOriginBytes()?.size ?: 0
    }
}

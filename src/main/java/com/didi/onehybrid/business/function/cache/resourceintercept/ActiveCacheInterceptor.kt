/*
 * Serves requests from an in-memory LRU cache keyed by the request key, and fills that cache from
 * the rest of the chain on a miss. A hit returns the stored instance without calling proceed, so
 * no downstream interceptor runs. A request with an empty key skips both lookup and storing and
 * simply passes through.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

/**
 * 活动时对象缓存逻辑的拦截
 * 注意: 命中时直接返回缓存的实例,没有进行资源实体的检查
 */
class ActiveCacheInterceptor : WebResourceInterceptor {

    private val TAG = "ActiveCacheInterceptor"

    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        var cacheResource: ICacheWebResource? = null

        val request = chain.request()
        val url = request.url?.toString()
        val cacheKey = request.key
        if (cacheKey.isNotEmpty()) {
            cacheResource = ActiveLruCacheManager.get(cacheKey)
            if (cacheResource != null) {
                FusionLog.log(TAG, "Activate cache is hit $url")
                // 5: 来自活动缓存
                cacheResource.resourceFrom = 5
                // The marker is written onto the cached instance itself, so it stays set for later
                // hits.
                return cacheResource
            }
        }

        cacheResource = chain.proceed(request)

        if (cacheKey.isNotEmpty() && cacheResource != null) {
            FusionLog.log(TAG, "Activate cache put $url")
            // The same object given back to the caller is stored, so a later hit returns this
            // exact instance.
            ActiveLruCacheManager.put(cacheKey, cacheResource)
        }

        return cacheResource
    }
}

/*
 * Looks up the request key in the disk cache and returns a hit without going further down the
 * chain. On a miss it proceeds, then writes any non-null result to disk before returning it. An
 * empty key skips the lookup, and a null result from downstream is returned without being written.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

/**
 * 处理磁盘缓存的拦截器
 */
class DiskCacheInterceptor : WebResourceInterceptor {

    private val TAG = "DiskCacheInterceptor"

    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val request = chain.request()
        val url = request.url?.toString() ?: ""
        val cacheKey = request.key
        // 尝试从磁盘中命中缓存
        if (cacheKey.isNotEmpty()) {
            val cacheResource = DiskResourceCacheManager.getFormDisk(cacheKey)
            if (cacheResource != null) {
                // 2: 来自磁盘缓存
                cacheResource.resourceFrom = 2
                FusionLog.log(TAG, "Disk cache is hit $url")
                return cacheResource
            }
        }

        // 繼續往下游走,最後也許能拿到資源
        val newResource = chain.proceed(request)
        if (newResource != null) {
            FusionLog.log(TAG, "Disk Cache put ${request.url?.toString()} + key $cacheKey ")
            DiskResourceCacheManager.cacheToDisk(cacheKey, newResource)
        }

        return newResource
    }
}

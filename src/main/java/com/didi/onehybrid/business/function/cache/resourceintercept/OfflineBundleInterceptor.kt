/*
 * Passes each request on to the next interceptor unchanged and returns whatever the rest of the
 * chain produces.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

class OfflineBundleInterceptor: WebResourceInterceptor {

    private val TAG = "OfflineBundleInterceptor"
    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val cacheRequest = chain.request()
        var url = cacheRequest.url?.toString() ?: ""


        return chain.proceed(cacheRequest)
    }
}

/*
 * Runs a list of interceptors in order, each link holding its index and request. proceed calls the
 * interceptor at the current index and hands it a new link one step further along, so that
 * interceptor can call proceed again or return its own result.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog
import java.io.IOException

class RealResourceChain(private val interceptors: List<WebResourceInterceptor>,
                        private val index: Int,
                        private val request: ICacheRequest
): WebResourceInterceptor.Chain {


    private val TAG = "RealResourceChain"
    @Throws(IOException::class)
    override fun proceed(request: ICacheRequest): ICacheWebResource? {
        // Past the last interceptor the chain yields null, so a request that no interceptor
        // answers ends with null.
        if (index >= interceptors.size) {
            return null
        }
        // The next link carries the request passed in here, which may differ from this link's own
        // request.
        val next = RealResourceChain(
            interceptors, index + 1, request
        )
        val interceptor = interceptors[index]

        FusionLog.log(TAG,"Chain--- ${interceptor::class.java.name} proceed start ...")
        val response = interceptor.intercept(next)
        FusionLog.log(TAG,"Chain--- ${interceptor::class.java.name} proceed end ,response is null ${response==null} ...")
        return response
    }


    override fun request(): ICacheRequest{
        return request
    }
}

/*
 * Loads a resource over the network through the HTTP caller set on FusionEngine's setting engine
 * and wraps the reply in a CacheWebResource. The request's URL and headers are copied into a
 * FusionHttpRequest, with an empty string or empty map used when they are null. A non-null
 * response ends the chain here. Only a null response passes the request on to the next
 * interceptor.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog

class HttpResourceLoaderInterceptor: WebResourceInterceptor {
    private val TAG = "HttpResourceLoaderInter"
    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val request =  chain.request()
        val url = request.url?.toString() ?: ""
        val headers = request.requestHeaders ?: emptyMap<String, String>()
        val fusionHttpRequest = FusionHttpRequest(url, headers)
        val response = FusionEngine.getSettingEngine().httpRequestCaller.callHttpRequest(fusionHttpRequest)
        response?.run {
            val cacheResponse = CacheWebResource()
            cacheResponse.setStatusCodeAndReasonPhrase(responseCode,reasonPhrase)
            cacheResponse.encoding = encode
            // The MIME type is taken from the URL, not from the response headers.
            val urlMimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url)
            FusionLog.log(TAG,"mime Type is $urlMimeType")
            cacheResponse.mimeType = urlMimeType
            cacheResponse.setResponseHeaders(responseHeader)
            // Origin bytes are used when present, and the response stream only when they are null.
            origin?.run {

                cacheResponse.setOriginBytes(this)
            }?:run{

                cacheResponse.setData(responseStream)
            }

            // resource loaded from the network
            cacheResponse.resourceFrom = 3
            FusionLog.log(TAG,"HttpResourceLoader is hit ${url}")
            // Returns from intercept itself, so the chain.proceed call below is skipped.
            return cacheResponse
        }
        return chain.proceed(request)
    }
}

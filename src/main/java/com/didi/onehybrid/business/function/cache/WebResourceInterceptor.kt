/*
 * Defines interceptors for cache resource requests. An interceptor gets a Chain, reads the current
 * ICacheRequest from request(), and can call proceed to pass a request on and get an
 * ICacheWebResource back, or null. The older view/request overload has a default body that returns
 * null, so implementers only need to write the chain form.
 */
package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

import kotlin.ReplaceWith

interface WebResourceInterceptor {
    @Deprecated("replace with intercept(chain: Chain): IWebResourceResponse", ReplaceWith("intercept(chain: Chain)"))
    fun intercept(view: IWebView?, resourceRequest: IWebResourceRequest?): IWebResourceResponse? {
        return null
    }

    fun intercept(chain: Chain): ICacheWebResource?

    interface Chain {
        // proceed may throw any Exception, so callers of it must handle or declare that.
        @Throws(Exception::class)
        fun proceed(request: ICacheRequest):ICacheWebResource?
        fun request(): ICacheRequest
    }
}

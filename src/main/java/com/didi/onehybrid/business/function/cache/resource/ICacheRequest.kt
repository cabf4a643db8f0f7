/*
 * Web resource request extended with a cache key, user agent and cache mode.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceRequest

/**
 * 缓存相关IRequest接口
 */
interface ICacheRequest : IWebResourceRequest {
    var key: String
    var userAgent: String

    var cacheMode: CacheMode
}

/*
 * Adapts a web resource request for the cache pipeline. URL, frame, redirect, gesture, method and
 * headers are read through from the wrapped request. User agent and cache mode are kept locally,
 * starting as empty and CacheMode.DEFAULT.
 */
package com.didi.onehybrid.business.function.cache.resource

import android.net.Uri
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.util.getMD5Key

/**
 * 缓存模块request的实现,包装原始的IWebResourceRequest
 * key由url的MD5生成
 */
class CacheRequestImpl(
    private val origin: IWebResourceRequest
) : ICacheRequest {
    private var mKey = ""
    private var mUserAgent = ""
    private var mCacheMode = CacheMode.DEFAULT

    override var key: String
        get() {
            // The key is recomputed from the URL on every read. A missing URL is hashed as an
            // empty string, so every request without a URL shares one key.
            val url = origin.url?.toString() ?: ""
            return url.getMD5Key()
        }
        set(value) {
            mKey = value
        }

    override var userAgent: String
        get() = mUserAgent
        set(value) {
            mUserAgent = value
        }

    override var cacheMode: CacheMode
        get() = mCacheMode
        set(value) {
            mCacheMode = value
        }

    override fun getUrl(): Uri? = origin.url

    override fun isForMainFrame(): Boolean = origin.isForMainFrame

    override fun isRedirect(): Boolean = origin.isRedirect

    override fun hasGesture(): Boolean = origin.hasGesture()

    override fun getMethod(): String? = origin.method

    override fun getRequestHeaders(): Map<String, String>? = origin.requestHeaders

    override fun getOriginEntity(): Any? = null
}

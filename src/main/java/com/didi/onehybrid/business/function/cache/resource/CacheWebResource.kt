/*
 * Holds a response for the cache pipeline as mutable fields behind the response interface: status,
 * reason, headers, MIME type, encoding, source marker and body. The body can be given as a stream,
 * as raw bytes, or both. A stream that has been set takes precedence when the data is read, and
 * originEntity is the object itself.
 */
package com.didi.onehybrid.business.function.cache.resource

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * 用来实现标准化的ICacheWebResource接口
 */
class CacheWebResource : ICacheWebResource {
    private var mInputStream: InputStream? = null
    private var mResponseHeaders: MutableMap<String, String>? = null
    private var mStatusCode = 0
    private var mReasonPhrase = ""
    private var mMimeType: String? = ""
    private var mEncoding: String? = "utf-8"
    private var mFrom = 4
    private var originBytes: ByteArray? = null

    override fun setOriginBytes(bytes: ByteArray) {
        originBytes = bytes
    }

    override fun getOriginBytes(): ByteArray? = originBytes

    override var resourceFrom: Int
        get() = mFrom
        set(value) {
            mFrom = value
        }

    override var mimeType: String?
        get() = mMimeType
        set(value) {
            mMimeType = value
        }

    override var encoding: String?
        get() = mEncoding
        set(value) {
            mEncoding = value
        }

    override fun getStatusCode() = mStatusCode

    override fun getReasonPhrase() = mReasonPhrase

    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?) {
        this.mStatusCode = statusCode
        // A null reason is stored as empty, so getReasonPhrase never returns null.
        this.mReasonPhrase = reasonPhrase ?: ""
    }

    override fun getResponseHeaders() = mResponseHeaders

    override fun setResponseHeaders(headers: Map<String, String>?) {
        // The headers are copied into a new mutable map, so later changes to the caller's map are
        // not seen here. Null clears them.
        mResponseHeaders = headers?.toMutableMap()
    }

    // 没有设置数据流时,用原始字节构造一个新的流
    override fun getData() = mInputStream ?: originBytes?.let { ByteArrayInputStream(it) }

    /**
     * Once a stream is set, getData returns it instead of building one from the bytes. Passing
     * null brings back the byte-based fallback.
     */
    override fun setData(data: InputStream?) {
        mInputStream = data
    }

    override val originEntity: Any
        get() = this
}

/*
 * Mirrors a wrapped IWebResourceResponse. Reads and writes of the body stream, encoding, MIME
 * type, headers and status all go to the delegate. No fields are kept here, so a change made
 * through the wrapper is what the delegate reports afterward, and the reverse.
 */
package com.didi.onehybrid.api.wrapper

import java.io.InputStream

class WebResourceResponseWrapper(private val delegate: IWebResourceResponse) : IWebResourceResponse {

    override val originEntity: Any
        get() = delegate.originEntity

    override fun getData(): InputStream? {
        return delegate.getData()
    }

    override fun setData(data: InputStream?) {
        return delegate.setData(data)
    }

    /**
     * Both accessors go to the delegate, and setting null passes null through.
     */
    override var encoding: String?
        get() = delegate.encoding
        set(value) {
            delegate.encoding = value
        }

    override var mimeType: String?
        get() = delegate.mimeType
        set(value) {
            delegate.mimeType = value
        }

    override fun getResponseHeaders(): Map<String, String>? {
        return delegate.getResponseHeaders()
    }

    override fun setResponseHeaders(headers: Map<String, String>?) {
        return delegate.setResponseHeaders(headers)
    }

    override fun getStatusCode(): Int {
        return delegate.getStatusCode()
    }

    override fun getReasonPhrase(): String {
        return delegate.getReasonPhrase()
    }

    /**
     * Status code and reason phrase are set together.
     */
    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?) {
        return delegate.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
    }
}

package com.didi.onehybrid.api.wrapper

import java.io.InputStream

/**
 * Setters write through to the delegate, so changes to data, encoding, mime type, headers or
 * status are visible to anyone holding the delegate.
 */
class WebResourceResponseWrapper(private val delegate: IWebResourceResponse) : IWebResourceResponse {

    override fun getOriginEntity(): Any? {
        return delegate.getOriginEntity()
    }

    override fun getData(): InputStream? {
        return delegate.getData()
    }

    override fun setData(data: InputStream?) {
        return delegate.setData(data)
    }

    override fun getEncoding(): String? {
        return delegate.getEncoding()
    }

    override fun setEncoding(encoding: String?) {
        return delegate.setEncoding(encoding)
    }

    override fun getMimeType(): String? {
        return delegate.getMimeType()
    }

    override fun setMimeType(mimeType: String?) {
        return delegate.setMimeType(mimeType)
    }

    override fun getResponseHeaders(): MutableMap<String, String>? {
        return delegate.getResponseHeaders()
    }

    override fun setResponseHeaders(headers: MutableMap<String, String>?) {
        return delegate.setResponseHeaders(headers)
    }

    override fun getStatusCode(): Int {
        return delegate.getStatusCode()
    }

    override fun getReasonPhrase(): String? {
        return delegate.getReasonPhrase()
    }

    /**
     * Status code and reason phrase are set together; the reason phrase is non-null here even
     * though getReasonPhrase may return null.
     */
    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String) {
        return delegate.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
    }
}

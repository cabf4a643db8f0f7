/*
 * Presents a wrapped IWebResourceRequest through the same interface. It answers every query about
 * URL, frame, gesture, method, headers and redirect by asking the delegate. The wrapper stores
 * nothing, so each answer reflects what the delegate returns at that call.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

class WebResourceRequestWrapper(private val delegate: IWebResourceRequest) : IWebResourceRequest {

    override fun getOriginEntity(): Any? {
        return delegate.getOriginEntity()
    }

    override fun getUrl(): Uri {
        return delegate.getUrl()
    }

    override fun isForMainFrame(): Boolean {
        return delegate.isForMainFrame()
    }

    override fun hasGesture(): Boolean {
        return delegate.hasGesture()
    }

    override fun getMethod(): String {
        return delegate.getMethod()
    }

    override fun getRequestHeaders(): Map<String, String> {
        return delegate.getRequestHeaders()
    }

    override fun isRedirect(): Boolean {
        return delegate.isRedirect()
    }
}

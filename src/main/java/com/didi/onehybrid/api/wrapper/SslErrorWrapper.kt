/*
 * Wraps an ISslError. Every query and every addError call goes to the delegate, so the wrapper
 * holds no error state itself.
 */
package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

class SslErrorWrapper(private val delegate: ISslError) : ISslError {

    override val originEntity: Any
        get() = delegate.originEntity

    /**
     * The delegate's Boolean result is returned unchanged.
     */
    override fun addError(error: Int): Boolean {
        return delegate.addError(error)
    }

    override val primaryError: Int
        get() = delegate.primaryError

    override fun hasError(error: Int): Boolean {
        return delegate.hasError(error)
    }

    override val url: String?
        get() = delegate.url

    override val certificate: SslCertificate?
        get() = delegate.certificate
}

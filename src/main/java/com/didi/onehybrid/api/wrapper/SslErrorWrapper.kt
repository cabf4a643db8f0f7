package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

/**
 * Pure pass-through: addError, hasError and getPrimaryError return whatever the delegate reports,
 * and url and certificate may be null.
 */
class SslErrorWrapper(private val delegate: ISslError) : ISslError {

    override fun getOriginEntity(): Any? {
        return delegate.getOriginEntity()
    }

    override fun addError(error: Int): Boolean {
        return delegate.addError(error)
    }

    override fun getPrimaryError(): Int {
        return delegate.getPrimaryError()
    }

    override fun hasError(error: Int): Boolean {
        return delegate.hasError(error)
    }

    override fun getUrl(): String? {
        return delegate.getUrl()
    }

    override fun getCertificate(): SslCertificate? {
        return delegate.getCertificate()
    }
}

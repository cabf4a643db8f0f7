/*
 * Passes proceed and cancel straight to the wrapped ISslErrorHandler, adding no state or checks of
 * its own.
 */
package com.didi.onehybrid.api.wrapper

class SslErrorHandlerWrapper(private val delegate: ISslErrorHandler) : ISslErrorHandler {

    override val originEntity: Any
        get() = delegate.originEntity

    override fun proceed() {
        delegate.proceed()
    }

    override fun cancel() {
        delegate.cancel()
    }
}

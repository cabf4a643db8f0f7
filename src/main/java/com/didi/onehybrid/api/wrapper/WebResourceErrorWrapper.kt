/*
 * Exposes a wrapped IWebResourceError's description and error code through delegation. The
 * description may be null, but the code is always an Int.
 */
package com.didi.onehybrid.api.wrapper

class WebResourceErrorWrapper(private val delegate: IWebResourceError) : IWebResourceError {

    override val originEntity: Any
        get() = delegate.originEntity

    override fun getDescription(): CharSequence? {
        return delegate.getDescription()
    }

    override fun getErrorCode(): Int {
        return delegate.getErrorCode()
    }

}

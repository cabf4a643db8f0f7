package com.didi.onehybrid.api.wrapper

/**
 * Description may be null; the error code comes from the delegate unchanged.
 */
class WebResourceErrorWrapper(private val delegate: IWebResourceError) : IWebResourceError {

    override fun getOriginEntity(): Any? {
        return delegate.getOriginEntity()
    }

    override fun getDescription(): CharSequence? {
        return delegate.getDescription()
    }

    override fun getErrorCode(): Int {
        return delegate.getErrorCode()
    }

}

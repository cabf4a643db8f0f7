/*
 * Forwards the origin entity and the custom-view-hidden notification to the wrapped callback
 * unchanged.
 */
package com.didi.onehybrid.api.wrapper

class CustomViewCallbackWrapper(private val delegate: ICustomViewCallback) : ICustomViewCallback {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun onCustomViewHidden() = delegate.onCustomViewHidden()
}

/*
 * Passes the origin entity, cancel and confirm straight to the wrapped IJsResult unchanged.
 */
package com.didi.onehybrid.api.wrapper

class JsResultWrapper(private val delegate: IJsResult) : IJsResult {
    override val originEntity: Any get() = delegate.originEntity

    override fun cancel() = delegate.cancel()

    override fun confirm() = delegate.confirm()
}

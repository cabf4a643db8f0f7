/*
 * Reads the crash status and exit priority from the wrapped detail on every call instead of
 * storing them, and forwards its origin entity.
 */
package com.didi.onehybrid.api.wrapper

class RenderProcessGoneDetailWrapper(private val delegate: IRenderProcessGoneDetail) :IRenderProcessGoneDetail {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun rendererPriorityAtExit(): Int = delegate.rendererPriorityAtExit()

    override fun didCrash(): Boolean = delegate.didCrash()
}

/*
 * Forwards the origin entity, and confirm with its reply string, to the wrapped prompt result.
 */
package com.didi.onehybrid.api.wrapper

class JsPromptResultWrapper(private val delegate: IJsPromptResult) : IJsPromptResult {
    override val originEntity: Any get() = delegate.originEntity

    override fun confirm(result: String?) = delegate.confirm(result)
}

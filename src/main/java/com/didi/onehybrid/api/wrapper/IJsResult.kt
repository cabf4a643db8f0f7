package com.didi.onehybrid.api.wrapper

/**
 * Answer to a page's alert or confirm dialog.
 */
interface IJsResult : IOrigin {
    fun cancel()
    fun confirm()
}

/*
 * Handler that either proceeds past an SSL error or cancels.
 */
package com.didi.onehybrid.api.wrapper

interface ISslErrorHandler : IOrigin {
    fun proceed()
    fun cancel()
}

/*
 * Callback through which a handler supplies a new quota as a Long.
 */
package com.didi.onehybrid.api.wrapper

interface IQuotaUpdater : IOrigin {
    fun updateQuota(newQuota: Long)
}

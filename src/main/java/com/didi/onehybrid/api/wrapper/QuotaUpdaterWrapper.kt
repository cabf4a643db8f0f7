/*
 * Forwards the origin entity and each new quota value unchanged to the wrapped updater.
 */
package com.didi.onehybrid.api.wrapper

class QuotaUpdaterWrapper(private val delegate: IQuotaUpdater) : IQuotaUpdater {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun updateQuota(newQuota: Long) = delegate.updateQuota(newQuota)
}

/*
 * Forwards each safe-browsing decision, with its Boolean flag unchanged, to the wrapped
 * ISafeBrowsingResponse behind the same interface.
 */
package com.didi.onehybrid.api.wrapper

class SafeBrowsingResponseWrapper(private val delegate: ISafeBrowsingResponse) : ISafeBrowsingResponse {

    /**
     * Returns the delegate's own underlying object.
     */
    override val originEntity: Any
        get() = delegate.originEntity

    override fun backToSafety(report: Boolean) {
        delegate.backToSafety(report)
    }

    override fun proceed(report: Boolean) {
        delegate.proceed(report)
    }

    override fun showInterstitial(allowReporting: Boolean) {
        delegate.showInterstitial(allowReporting)
    }
}

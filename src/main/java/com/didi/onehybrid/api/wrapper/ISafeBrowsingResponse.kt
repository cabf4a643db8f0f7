/*
 * Offers three ways to answer a safe browsing hit, and each one takes a reporting flag.
 */
package com.didi.onehybrid.api.wrapper

interface ISafeBrowsingResponse : IOrigin {
    fun showInterstitial(allowReporting: Boolean)
    fun proceed(report: Boolean)
    fun backToSafety(report: Boolean)
}

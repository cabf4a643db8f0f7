/*
 * Declares a one-method contract that maps a possibly null URL string to a possibly null result.
 */
package com.didi.onehybrid.business.interceptor

interface LoadUrlInterceptor {
    fun interceptLoadUrl(url: String?): String?
}

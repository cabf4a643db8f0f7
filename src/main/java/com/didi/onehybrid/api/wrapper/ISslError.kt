/*
 * View of an SSL error: the primary error code, checks for and additions of error codes, the
 * certificate and the URL.
 */
package com.didi.onehybrid.api.wrapper

import android.net.http.SslCertificate

interface ISslError : IOrigin {
    val primaryError: Int
    fun hasError(error: Int): Boolean
    fun addError(error: Int): Boolean
    val certificate: SslCertificate?
    val url: String?

}

/*
 * Gives the server's host, port, key types and principals, plus three ways to answer the request.
 */
package com.didi.onehybrid.api.wrapper

import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * A server's request for a client certificate.
 */
interface IClientCertRequest : IOrigin {
    val keyTypes: Array<String>
    val principals: Array<Principal>
    val host: String
    val port: Int
    fun ignore()
    fun cancel()
    /**
     * Answers with a private key and its certificate chain.
     */
    fun proceed(privateKey: PrivateKey, chain: Array<X509Certificate>)
}

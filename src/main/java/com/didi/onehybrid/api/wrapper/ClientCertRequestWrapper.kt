/*
 * Forwards every property and action of a client certificate request to the wrapped
 * IClientCertRequest and adds no behaviour of its own. The delegate's ignore, cancel and proceed
 * are called unchanged, and proceed passes on the private key and X509 chain exactly as given.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Context
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

class ClientCertRequestWrapper(private val delegate: IClientCertRequest, context: Context) :
    IClientCertRequest {
    override val originEntity: Any
        get() = delegate.originEntity

    override val keyTypes: Array<String>
        get() = delegate.keyTypes

    override val principals: Array<Principal>
        get() = delegate.principals

    override val host: String
        get() = delegate.host

    override val port: Int
        get() = delegate.port

    override fun ignore() = delegate.ignore()

    override fun cancel() = delegate.cancel()

    override fun proceed(privateKey: PrivateKey, chain: Array<X509Certificate>) =
        delegate.proceed(privateKey, chain)
}

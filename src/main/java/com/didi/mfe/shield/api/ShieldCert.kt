/*
 * Declares the certificate service that ShieldSDK creates through initCert and returns from
 * getCert. After init, callers read SM2 certificate fields and check the root. They can also
 * verify a chain against CA PEM strings, extract a public key, and convert between PEM text and
 * DER bytes.
 */
package com.didi.mfe.shield.api

import com.gardatec.tsm.SMException

import org.json.JSONException
import org.json.JSONObject

interface ShieldCert {
    //初始化
    @Throws(SMException::class)
    fun init();

    //销毁
    @Throws(SMException::class)
    fun destroy();

    @Throws(SMException::class, JSONException::class)
    fun getSM2CertItemName(
        cert: String,
    ): JSONObject?;

    @Throws(SMException::class)
    fun checkCertRoot(
        cert: String,
    ): Boolean;

    /**
     * Entries of caPems are nullable, and the signature leaves their handling to the
     * implementation.
     */
    @Throws(SMException::class)
    fun verifyX509SM2CertChain(
        cert: String, caPems: Array<String?>,
    ): Boolean;

    @Throws(SMException::class)
    fun pubKey(
        cert: String,
    ): String;

    @Throws(SMException::class)
    fun convertX509PEM2DER(
        cert: String,
    ): ByteArray?;

    @Throws(SMException::class)
    fun convertX509DER2PEM(
        der: ByteArray,
    ): String?;
}

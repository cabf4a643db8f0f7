/*
 * Declares SM2 public-key operations reached through ShieldSDK.getSM2: key pair generation,
 * encryption with a public key string, and decryption with a private key.
 */
package com.didi.mfe.shield.api

import com.gardatec.tsm.SMException
import com.gardatec.tsm.SMTypes

interface ShieldSM2Api {
    @Throws(SMException::class)
    fun init();

    @Throws(SMException::class)
    fun genKeyPair(): Array<String>?;

    /**
     * This overload leaves the cipher format to the implementation, while the next one takes an
     * explicit SMTypes.SM2CipherFormat.
     */
    @Throws(SMException::class)
    fun encrypt(
        data: ByteArray, pubkey: String,
    ): ByteArray?;

    @Throws(SMException::class)
    fun encrypt(
        data: ByteArray, pubkey: String, cipherFormat: SMTypes.SM2CipherFormat,
    ): ByteArray?;

    @Throws(SMException::class)
    fun decrypt(
        data: ByteArray, prikey: String?,
    ): ByteArray?;

    @Throws(SMException::class)
    fun destroy();
}

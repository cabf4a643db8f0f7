/*
 * Declares SM4 symmetric encryption reached through ShieldSDK.getSM4. genKey produces a key, and
 * ECB, CBC, CTR and GCM each pair an encrypt with a decrypt that takes the same key. ECB takes no
 * IV, while CBC, CTR and GCM take an iv, and GCM also takes additional authenticated data.
 */
package com.didi.mfe.shield.api

import com.gardatec.tsm.SMException

interface ShieldSM4Api {
    //初始化
    fun init();

    //销毁
    fun destroy();

    @Throws(SMException::class)
    fun genKey(): ByteArray?;

    /// SMS4-ECB加密
    /// - Parameters:
    ///   - data: 原文数据
    ///   - key: 密钥
    @Throws(SMException::class)
    fun ecbEncrypt(
        data: ByteArray, key: ByteArray,
    ): ByteArray?;

    /**
     * Counterpart of ecbEncrypt with the same key and no IV.
     */
    @Throws(SMException::class)
    fun ecbDecrypt(
        data: ByteArray, key: ByteArray,
    ): ByteArray?;

    /**
     * The same iv given here must be given to cbcDecrypt.
     */
    @Throws(SMException::class)
    fun cbcEncrypt(
        plain: ByteArray, key: ByteArray, iv: ByteArray,
    ): ByteArray?;

    @Throws(SMException::class)
    fun cbcDecrypt(
        cipher: ByteArray, key: ByteArray, iv: ByteArray,
    ): ByteArray?;

    @Throws(SMException::class)
    fun ctrEncrypt(
        plain: ByteArray, key: ByteArray, iv: ByteArray,
    ): ByteArray?;

    @Throws(SMException::class)
    fun ctrDecrypt(
        cipher: ByteArray, key: ByteArray, iv: ByteArray,
    ): ByteArray?;

    /**
     * Returns an array rather than one buffer, because GCM yields both ciphertext and an
     * authentication tag, which gcmDecrypt takes back as separate cipher and tag arguments.
     */
    @Throws(SMException::class)
    fun gcmEncrypt(
        plain: ByteArray, key: ByteArray, iv: ByteArray, aad: ByteArray,
    ): Array<ByteArray?>?;

    /**
     * aad and iv must match the values used in gcmEncrypt for the tag to verify.
     */
    @Throws(SMException::class)
    fun gcmDecrypt(
        cipher: ByteArray, tag: ByteArray, key: ByteArray, iv: ByteArray, aad: ByteArray,
    ): ByteArray?;
}

/*
 * Declares SM3 digest and HMAC operations plus random byte generation, reached through
 * ShieldSDK.getSM3.
 */
package com.didi.mfe.shield.api

import com.gardatec.tsm.SMException

interface ShieldSM3Api {
    //初始化
    fun init();

    //销毁
    fun destroy();

    /**
     * Unlike init and destroy, the data methods declare SMException.
     */
    @Throws(SMException::class)
    fun getRandomBytes(
        randomLen: Int,
    ): ByteArray?;

    //摘要算法
    @Throws(SMException::class)
    fun hash(
        data: ByteArray,
    ): ByteArray?;

    //Hmac算法
    @Throws(SMException::class)
    fun hmac(
        data: ByteArray, key: ByteArray,
    ): ByteArray?;
}

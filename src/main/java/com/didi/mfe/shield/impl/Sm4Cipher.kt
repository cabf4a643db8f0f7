/*
 * Passes encryption with a byte key, and random bytes of a given length, to static library calls.
 * init does nothing.
 */
package com.didi.mfe.shield.impl

internal class Sm4Cipher {

    private val tsm = com.gardatec.tsm.b()

    fun init(){

    }

    fun encrypt(data: ByteArray, key: ByteArray): ByteArray? {
        return com.gardatec.tsm.b.a(data, key)
    }

    fun randomBytes(len: Int): ByteArray? {
        return com.gardatec.tsm.f.a(len)
    }

}

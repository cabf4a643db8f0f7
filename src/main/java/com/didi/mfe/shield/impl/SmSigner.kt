/*
 * Passes key generation and signing with a byte key to static library calls. init does nothing.
 */
package com.didi.mfe.shield.impl

internal class SmSigner {

    fun init(){

    }

    fun generateKeyPair(): ByteArray? {
        return com.gardatec.tsm.c.a()
    }

    fun sign(data: ByteArray, key: ByteArray): ByteArray? {
        return com.gardatec.tsm.c.a(data, key)
    }

}

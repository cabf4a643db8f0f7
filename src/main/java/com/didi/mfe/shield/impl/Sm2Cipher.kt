package com.didi.mfe.shield.impl

import com.gardatec.tsm.SMTypes

/**
 * Holds one TSM object for the instance's lifetime; encrypt is bracketed by init and release in
 * ShieldImpl.
 */
internal class Sm2Cipher {

    private val tsm = com.gardatec.tsm.a()

     fun init() {
        tsm.a()
    }

     fun encrypt(data: ByteArray, pubkey: String, cipherFormat: SMTypes.SM2CipherFormat): ByteArray? {
        return tsm.a(data, pubkey, cipherFormat)
    }

     fun release() {
        tsm.b()
    }

}

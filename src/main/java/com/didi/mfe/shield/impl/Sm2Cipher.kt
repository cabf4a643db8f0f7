/*
 * Thin wrapper around one SM2Algo instance. Callers run init before encrypt and release
 * afterwards, as ShieldImpl.encryptKey does on every call.
 */
package com.didi.mfe.shield.impl

import com.gardatec.tsm.SM2Algo
import com.gardatec.tsm.SMTypes

internal class Sm2Cipher {

    private val tsm = SM2Algo()

     fun init() {
        tsm.init()
    }

     fun encrypt(data: ByteArray, pubkey: String, cipherFormat: SMTypes.SM2CipherFormat): ByteArray? {
        return tsm.encrypt(data, pubkey, cipherFormat)
    }

     fun release() {
        tsm.free()
    }

}

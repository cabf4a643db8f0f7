/*
 * Adapts ShieldSM2Api to one SM2Algo instance. init and destroy call its init and free, and key
 * generation, encryption and decryption are passed to it unchanged.
 */
package com.didi.mfe.shield.tsm

import com.didi.mfe.shield.api.ShieldSM2Api
import com.gardatec.tsm.SM2Algo
import com.gardatec.tsm.SMTypes

class ShieldSM2WorkWithTencent : ShieldSM2Api {

  private val mSM2Algo = SM2Algo()

  override fun init() {
    mSM2Algo.init()
  }

  override fun destroy() {
    mSM2Algo.free()
  }

  override fun genKeyPair(): Array<String>? {
    return mSM2Algo.keyPairGenerate()
  }

  /**
   * The two-argument form leaves the cipher layout to the library; getEncryptKey uses the overload
   * below to pick one.
   */
  override fun encrypt(data: ByteArray, pubkey: String): ByteArray? {
    return mSM2Algo.encrypt(data, pubkey)
  }

  override fun encrypt(
    data: ByteArray,
    pubkey: String,
    cipherFormat: SMTypes.SM2CipherFormat
  ): ByteArray? {
    return mSM2Algo.encrypt(data, pubkey, cipherFormat)
  }

  override fun decrypt(data: ByteArray, prikey: String?): ByteArray? {
    return mSM2Algo.decrypt(data, prikey)
  }
}

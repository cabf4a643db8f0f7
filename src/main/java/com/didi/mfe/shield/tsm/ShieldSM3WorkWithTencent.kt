/*
 * Implements ShieldSM3Api with static SM3Algo hash and HMAC calls and SMCrypto random bytes, so
 * init and destroy do nothing.
 */
package com.didi.mfe.shield.tsm

import com.didi.mfe.shield.api.ShieldSM3Api
import com.gardatec.tsm.SM3Algo
import com.gardatec.tsm.SMCrypto

class ShieldSM3WorkWithTencent : ShieldSM3Api {
  private val mSM3Algo = SM3Algo()

  override fun init() {
  }

  override fun destroy() {
  }

  override fun hash(data: ByteArray): ByteArray? {
    return SM3Algo.hash(data)
  }

  override fun hmac(data: ByteArray, key: ByteArray): ByteArray? {
    return SM3Algo.hmac(data, key)
  }

  override fun getRandomBytes(randomLen: Int): ByteArray? {
    // ShieldSMWithTencent draws its 32-byte zak from here.
    return SMCrypto.getRandomBytes(randomLen)
  }
}

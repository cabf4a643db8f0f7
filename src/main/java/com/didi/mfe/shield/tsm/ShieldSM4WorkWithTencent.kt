/*
 * Implements ShieldSM4Api by forwarding each call to static SM4Algo functions for key generation
 * and for ECB, CBC, CTR and GCM work. No state is held, so init and destroy are empty and the
 * calls need no set-up order.
 */
package com.didi.mfe.shield.tsm

import com.didi.mfe.shield.api.ShieldSM4Api
import com.gardatec.tsm.SM4Algo

class ShieldSM4WorkWithTencent : ShieldSM4Api {
  override fun init() {
  }

  override fun destroy() {
  }

  override fun genKey(): ByteArray? {
    return SM4Algo.generateKey()
  }

  override fun ecbEncrypt(data: ByteArray, key: ByteArray): ByteArray? {
    // ECB takes no IV; ShieldSMWithTencent uses this mode for both request and response bodies.
    return SM4Algo.ecbEncrypt(data, key)
  }

  override fun ecbDecrypt(data: ByteArray, key: ByteArray): ByteArray? {
    return SM4Algo.ecbDecrypt(data, key)
  }

  override fun cbcEncrypt(plain: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    // CBC and CTR take the IV from the caller; nothing here creates or checks it.
    return SM4Algo.cbcEncrypt(plain, key, iv)
  }

  override fun cbcDecrypt(cipher: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return SM4Algo.cbcDecrypt(cipher, key, iv)
  }

  override fun ctrEncrypt(plain: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return SM4Algo.ctrEncrypt(plain, key, iv)
  }

  override fun ctrDecrypt(cipher: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return SM4Algo.ctrDecrypt(cipher, key, iv)
  }

  override fun gcmEncrypt(
    plain: ByteArray,
    key: ByteArray,
    iv: ByteArray,
    aad: ByteArray
  ): Array<ByteArray?>? {
    return SM4Algo.gcmEncrypt(plain, key, iv, aad)
  }

  override fun gcmDecrypt(
    cipher: ByteArray,
    tag: ByteArray,
    key: ByteArray,
    iv: ByteArray,
    aad: ByteArray
  ): ByteArray? {
    return SM4Algo.gcmDecrypt(cipher, tag, key, iv, aad)
  }
}

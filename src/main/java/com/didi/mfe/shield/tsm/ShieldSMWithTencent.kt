/*
 * Joins the SM2, SM3 and SM4 wrappers behind ShieldSDKApi and builds and opens the encrypted
 * request and response envelopes. init starts the library and then each wrapper, and destroy
 * releases the wrappers. For a request, zek from generateEncryptKey SM4-encrypts the payload, zak
 * keys an SM3 HMAC signature, and both keys are SM2-encrypted under the given public key.
 * Responses are decrypted and verified with the zek and zak passed in.
 */
package com.didi.mfe.shield.tsm

import android.content.Context
import android.text.TextUtils
import com.didi.mfe.shield.ShieldSDKApi
import com.didi.mfe.shield.api.ShieldSM2Api
import com.didi.mfe.shield.api.ShieldSM3Api
import com.didi.mfe.shield.api.ShieldSM4Api
import com.didi.mfe.shield.model.ShieldEncryptData
import java.util.Base64
import com.gardatec.tsm.SM3Algo
import com.gardatec.tsm.SM4Algo
import com.gardatec.tsm.SMAlgoBase
import com.gardatec.tsm.SMException
import com.gardatec.tsm.SMTypes
import org.json.JSONObject
import org.json.JSONTokener
import java.util.UUID

class ShieldSMWithTencent : ShieldSDKApi {
  companion object {
    /**
     * Uses the standard padded java.util.Base64 alphabet; a null or malformed string throws.
     */
    fun base64Decode(data: String?): ByteArray {
      return Base64.getDecoder().decode(data)
    }

    fun base64Encode(bytes: ByteArray?): String {
      return Base64.getEncoder().encodeToString(bytes)
    }
  }

  private val sm2 = ShieldSM2WorkWithTencent()
  private val sm3 = ShieldSM3WorkWithTencent()
  private val sm4 = ShieldSM4WorkWithTencent()

  override fun init(context: Context?, licence: String?, userId: String?) {
    try {
      // A licence failure is only printed, so init still goes on to set up the three wrappers.
      SMAlgoBase.tsmInit(licence, userId, null)
    } catch (e: SMException) {
      e.printStackTrace()
    }
    sm2.init()
    sm3.init()
    sm4.init()
  }

  override fun destroy() {
    sm2.destroy()
    sm3.destroy()
    sm4.destroy()
  }

  override fun getSM2(): ShieldSM2Api {
    return sm2
  }

  override fun getSM3(): ShieldSM3Api {
    return sm3
  }

  override fun getSM4(): ShieldSM4Api {
    return sm4
  }

  override fun encryptRequestData(
    json: String,
    data: ShieldEncryptData,
    pubKeyHex: String
  ): JSONObject? {
    // An empty json returns null before any key is read or encrypted.
    if (TextUtils.isEmpty(json)) return null
    val zakKey = data.zak
    val zekKey = data.zek
    // Keys are used in two forms: Base64 text inside the signed and SM2-encrypted strings, and raw
    // bytes as the SM4 and HMAC keys.
    val zek = base64Encode(zekKey)
    val zak = base64Encode(zakKey)
    // One timestamp and one nonce feed both getEncryptData and getSignature, so both cover the
    // same values.
    val systemTime = System.currentTimeMillis()
    val nonce = getNonce()
    val encryptData = getEncryptData(json, systemTime, nonce, zekKey)
    val encryptKey = getEncryptKey(zak, zek, pubKeyHex)
    // The signature is computed over the plaintext json, not over the Base64 ciphertext.
    val signature = getSignature(json, zak, zek, zakKey, systemTime, nonce)
    return JSONObject().apply {
      put("encryptData", encryptData)
      put("encryptKey", encryptKey)
      put("signature", signature)
    }
  }

  override fun generateEncryptKey(): ShieldEncryptData? {
    val zek = sm4.genKey() ?: return null
    // zak is 32 random bytes; if either key source returns null, no keys are returned.
    val zak = sm3.getRandomBytes(32) ?: return null
    return ShieldEncryptData(zak, zek)
  }

  override fun decryptResponseData(
    signature: String,
    encryptKey: String?,
    encryptData: String,
    smData: ShieldEncryptData
  ): JSONObject {
    val data = base64Decode(encryptData)
    val zekByte = smData.zek
    val zakByte = smData.zak
    val zek = base64Encode(zekByte)
    val zak = base64Encode(zakByte)
    // Calls SM4Algo directly rather than through sm4, and the plaintext bytes are read as UTF-8,
    // the default of Kotlin's String(ByteArray).
    val dec = SM4Algo.ecbDecrypt(data, zekByte)
    val strData = String(dec)
    val verifySM3 = checkSign(strData, zek, zak, zakByte, signature)
    if (!verifySM3) {
      // A mismatch throws before any JSON parsing.
      throw Exception("签名验证异常")
    }
    return JSONObject(JSONTokener(strData))
  }

  private fun checkSign(
    data: String,
    zek: String,
    zak: String,
    zakKey: ByteArray,
    signatureFromServer: String
  ): Boolean {
    // The response signature covers data|zak|zek, without the time and nonce that the request
    // signature includes.
    val originSign = "${data}|$zak|$zek".let {
      val signBytes = SM3Algo.hmac(it.toByteArray(), zakKey)
      return@let base64Encode(signBytes)
    }
    return TextUtils.equals(signatureFromServer, originSign)
  }

  /**
   * 鉴权密钥zak 和 数据密钥zek 用“|”(UTF-8编码)拼接后<br></br>
   * 假设zakBase64=819f42y; zekBase64=a0fd8f5e!dfk83-k; -> "819f42y|a0fd8f5e!dfk83-k"<br></br>
   * 再通过sm2算法非对称加密，返回Base64编码的密文<br></br>
   */
  private fun getEncryptKey(zak: String, zek: String, pubKey: String?): String? {
    // Creates a new SM2 object for each call and frees it right after use, so the shared sm2 is
    // left alone.
    val sm2 = ShieldSM2WorkWithTencent()
    sm2.init()
    val encrypt = sm2.encrypt(
      "$zak|$zek".toByteArray(),
      pubKey!!,
      SMTypes.SM2CipherFormat.kSM2Cipher04C1C3C2Raw
    )
    sm2.destroy()
    return if (encrypt == null) null else
      base64Encode(encrypt)
  }

  /**
   * 签名原文为 data|systemTime|nonce|zak|zek <br></br>
   * 签名值字符串编码UTF-8，经过sm3算法,使用zak对字符串进行hmac处理<br></br>
   *
   * @return like: IzmBDvbXtBMZrIUdY2kZyIPPUM5OA9WrvSV6HFRRLXU=
   */
  private fun getSignature(
    data: String,
    zak: String,
    zek: String,
    zakKey: ByteArray?,
    systemTime: Long,
    nonce: String
  ): String? {
    // E.g. data {}, time 1000, nonce n, zak Z and zek K give "{}|1000|n|Z|K", which is HMAC-ed
    // with the raw zak bytes.
    val signBytes = ("$data|${systemTime}|${nonce}|$zak|$zek").let {
      return@let sm3.hmac(it.toByteArray(), zakKey!!)
    }
    return if (signBytes == null) null else base64Encode(signBytes)
  }

  /**
   * 明文：{"requestTime":1699926645000,"orderIdMask":"sample string
   * 1","userIdMask":"sample string
   * 4","clientOsType":"sample string
   * 5","clientVersion":"sample string 6","clientResolution":"sample string
   * 7","clientSysVersion":"sample string 8","clientImei":"sample string
   * 9","clientMac":"sample string
   * 10","clientIp":"sample string 11","clientImsi":"sample string
   * 12","clientIccid":"sample string 13","workPlace":"sample string
   * 14","clientLat":"sample string 15","clientLng":"sample
   * string 16","clientDriverToken":"sample string
   * 17","clientPassengerToken":"sample string 18"}|1699926645000|a0fd8f5e-df68-41b38593-b9728241f8<br></br>
   * 使用数据密钥zek，对明文采用sm4算法的ECB模式进行加密<br></br>
   *
   * @param systemTime 请求时间
   * @return Base64编码的密文，加密失败时为null
   */
  private fun getEncryptData(data: String, systemTime: Long, nonce: String, zek: ByteArray?): String? {
    val sb = data + "|" + systemTime + "|" + nonce
    val encData = sm4.ecbEncrypt(sb.toByteArray(), zek!!)
    return if (encData == null) {
      null
    } else {
      base64Encode(encData)
    }
  }

  private fun getNonce(): String {
    return UUID.randomUUID().toString()
  }
}

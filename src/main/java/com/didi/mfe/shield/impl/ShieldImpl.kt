/*
 * Builds and opens encrypted JSON messages from key material held in a ShieldEncryptData. encrypt
 * turns a JSON string into encryptData, encryptKey and signature parts, each Base64 text, using a
 * fresh timestamp and UUID nonce per call. decrypt Base64-decodes encryptData, decrypts it with
 * zek and checks the signature before parsing JSON. The three helper fields are created with the
 * object, and init must run before use.
 */
package com.didi.mfe.shield.impl

import android.content.Context
import android.text.TextUtils
import com.didi.mfe.shield.ShieldApi
import java.util.Base64 as Base64Provider
import com.didi.mfe.shield.model.ShieldEncryptData
import com.gardatec.tsm.SMException
import com.gardatec.tsm.SMTypes
import org.json.JSONObject
import org.json.JSONTokener
import java.util.UUID

internal class ShieldImpl: ShieldApi {


    private val sm2 = Sm2Cipher()

    private val sm4 = Sm4Cipher()

    private val sm3 = SmSigner()

    /**
     * A library SMException is printed, not thrown, so the helpers' init calls still run.
     */
    override fun init(context: Context, licence: String, userId: String) {
        try {
            com.gardatec.tsm.d.a(licence, userId, null)
        }catch (e: SMException){
            e.printStackTrace()
        }
        sm2.init()
        sm4.init()
        sm3.init()
    }

    override fun encrypt(json: String, data: ShieldEncryptData, pubKeyHex: String): JSONObject? {
        // Both null and "" return null before any key material is touched.
        if(TextUtils.isEmpty(json)){
            return null
        }
        val zak = data.zak
        val zek = data.zek

        val zekStr = encode(zek)
        val zakStr = encode(zak)
        val timeStamp = System.currentTimeMillis()
        // Timestamp and nonce make two encryptions of the same json produce different payloads and
        // signatures.
        val nonce = newUuid()
        //encryptPayload
        val encryptPayload = encryptPayload(json, timeStamp, nonce, zek)
        //encryptKey
        val encryptKey = encryptKey(zakStr, zekStr, pubKeyHex)
        //signature
        val signature = encryptSignature(json, zakStr, zekStr, zak, timeStamp, nonce)
        //返回的json
        val resultJson = JSONObject()
        // In org.json, put with a null value removes the key, so a step that returned null leaves
        // its field out.
        resultJson.put("encryptData", encryptPayload)
        resultJson.put("encryptKey", encryptKey)
        resultJson.put("signature", signature)
        return resultJson
    }

    override fun generateData(): ShieldEncryptData? {
        // Returns null if either the key pair or the 32 random bytes cannot be produced.
        val zek = sm3.generateKeyPair() ?: return null
        val zak = sm4.randomBytes(32) ?: return null
        return ShieldEncryptData(zak, zek)
    }

    override fun decrypt(
        signature: String,
        pubKey: String?,
        encryptData: String,
        smData: ShieldEncryptData
    ): JSONObject {
        // java.util.Base64 throws IllegalArgumentException if encryptData is not valid Base64.
        val encryptBytes = decode(encryptData)
        val zek = smData.zek
        val zak = smData.zak
        val zekStr = encode(zek)
        val zakStr = encode(zak)
        //首先解密data
        val dataBytes = com.gardatec.tsm.c.b(encryptBytes, zek)
        // Bytes become text with the platform default charset, the same one toByteArray used when
        // building.
        val dataStr = String(dataBytes)
        //全面的内容对签名验证
        if(!verify(dataStr, zekStr, zakStr, zak, signature)){
            // Thrown as a plain Exception, so callers cannot catch it separately from other
            // failures.
            throw Exception("签名验证异常")
        }
        // Throws JSONException if the decrypted text is not a JSON object.
        return JSONObject(JSONTokener(dataStr))
    }


    private fun verify(data: String, signature: String, zek: String, zak: ByteArray, appSign: String) : Boolean{
        val builder = StringBuilder()
        // Parts are joined with "|", e.g. data {"a":1} gives {"a":1}|<second>|<third>. The result
        // is then processed with zak and compared with appSign as Base64 text.
        builder.append(data).append("|").append(zek).append("|").append(signature)
        val builderStr = builder.toString()
        val builderBytes = builderStr.toByteArray()
        val verfySignBytes = com.gardatec.tsm.b.a(builderBytes, zak)
        val s = encode(verfySignBytes)
        return TextUtils.equals(appSign, s)
    }

    private fun encryptKey(zekStr: String, zakStr: String, pubKey: String?): String? {
        val strBuilder = StringBuilder()
        // The two Base64 strings are joined with "|" before SM2 encryption.
        strBuilder.append(zekStr).append("|").append(zakStr)
        //先进行sm2加密
        val strBuilderStr = strBuilder.toString()
        val strBuilderBytes = strBuilderStr.toByteArray()
        // sm2 is set up and freed around each call, so init must precede encrypt every time.
        sm2.init()
        val encryptSm2Bytes: ByteArray? =
            sm2.encrypt(strBuilderBytes, pubKey!!, SMTypes.SM2CipherFormat.kSM2Cipher04C1C3C2Raw)
        sm2.release()
        return if (encryptSm2Bytes == null) {
            null
        } else encode(encryptSm2Bytes)
    }

    private fun newUuid() : String{
        return UUID.randomUUID().toString()
    }

    private fun encryptSignature(content: String, zekStr: String,
                                 zakStr: String, zak: ByteArray?, timeStamp: Long,
                                 nonce: String): String? {
        val signatureBuilder = StringBuilder()
        // For content {"a":1}, time 1000 and nonce n, the signed text is {"a":1}|1000|n|<first
        // key>|<second key>.
        signatureBuilder.append(content).append("|").append(timeStamp)
            .append("|").append(nonce).append("|").append(zekStr)
            .append("|").append(zakStr)

        val signerData = signatureBuilder.toString()
        val signerDataBytes = signerData.toByteArray()

        // zak!! throws if no key is given. A null result from sm4 becomes a null signature.
        val encryptSm4Bytes = sm4.encrypt(signerDataBytes, zak!!)
        return if (encryptSm4Bytes != null) {
            encode(encryptSm4Bytes)
        } else {
            null
        }
    }

    private fun encryptPayload(
        content: String,
        timeStamp: Long,
        nonce: String,
        zek: ByteArray?
    ): String? {
        val builder = StringBuilder()
        // For content {"a":1}, time 1000 and nonce n, the payload is {"a":1}|1000|n, before
        // processing with zek.
        builder.append(content)
            .append("|")
            .append(timeStamp)
            .append("|")
            .append(nonce)
        val payload = builder.toString()
        val payloadBytes = payload.toByteArray()

        val sm3signBytes = sm3.sign(payloadBytes, zek!!)
        return if (sm3signBytes != null) {
            encode(sm3signBytes)
        } else {
            null
        }
    }


    /**
     * Uses the standard java.util.Base64 alphabet with padding. A null argument makes both methods
     * throw NullPointerException.
     */
    companion object Base64Helper{

        fun decode(data: String?): ByteArray{
            return Base64Provider.getDecoder().decode(data)
        }

        fun encode(bytes: ByteArray?): String{
            return Base64Provider.getEncoder().encodeToString(bytes)
        }
    }

}

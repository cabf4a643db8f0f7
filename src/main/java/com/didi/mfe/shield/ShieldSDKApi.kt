/*
 * Defines the SM algorithm service that ShieldSDK stores. init and destroy bracket its life, and
 * getSM2, getSM3 and getSM4 expose the per-algorithm APIs. Three helpers generate an encryption
 * key, encrypt a request and decrypt a response. ShieldSDK passes its appId into the parameter
 * named userId.
 */
package com.didi.mfe.shield

import android.content.Context

import com.didi.mfe.shield.api.ShieldSM2Api
import com.didi.mfe.shield.api.ShieldSM3Api
import com.didi.mfe.shield.api.ShieldSM4Api
import com.didi.mfe.shield.model.ShieldEncryptData
import com.gardatec.tsm.SMException

import org.json.JSONException
import org.json.JSONObject

interface ShieldSDKApi {
    //初始化
    @Throws(SMException::class)
    fun init(context: Context?, licence: String?, userId: String?);

    //销毁
    @Throws(SMException::class)
    fun destroy();

    fun getSM2(): ShieldSM2Api;

    fun getSM3(): ShieldSM3Api;

    fun getSM4(): ShieldSM4Api;

    /**
     * pubKeyHex is passed through unchanged from ShieldSDK.encryptRequestData.
     */
    @Throws(SMException::class, JSONException::class)
    fun encryptRequestData(
        json: String,
        data: ShieldEncryptData,
        pubKeyHex: String,
    ): JSONObject?;

    @Throws(SMException::class)
    fun generateEncryptKey(): ShieldEncryptData?;

    /**
     * encryptKey may be null, but the result is declared non-null.
     */
    @Throws(SMException::class, JSONException::class)
    fun decryptResponseData(
        signature: String,
        encryptKey: String?,
        encryptData: String,
        smData: ShieldEncryptData,
    ): JSONObject;
}

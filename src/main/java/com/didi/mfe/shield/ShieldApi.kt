/*
 * Contract for a crypto service that is set up once with a licence and an app id, then creates key
 * material, packs a JSON string into an encrypted result and unpacks one again. encrypt may return
 * null, while decrypt must return a JSONObject.
 */
package com.didi.mfe.shield

import android.content.Context
import com.didi.mfe.shield.model.ShieldEncryptData
import org.json.JSONObject

interface ShieldApi {

    fun init(context: Context, licence: String, appId: String)

    fun encrypt(content: String, data: ShieldEncryptData, pubKey: String): JSONObject?

    fun generateData(): ShieldEncryptData?

    fun decrypt(signature: String, pubKey: String?, encryptPayload: String, data: ShieldEncryptData): JSONObject

}

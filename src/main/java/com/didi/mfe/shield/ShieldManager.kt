/*
 * Static front for one shared ShieldApi. init must run first to create it, and the later calls
 * forward to it. Before that, every forwarding call returns null.
 */
package com.didi.mfe.shield

import android.content.Context
import com.didi.mfe.shield.impl.ShieldImpl
import com.didi.mfe.shield.constant.ShieldEnum
import com.didi.mfe.shield.model.ShieldEncryptData
import org.json.JSONObject

class ShieldManager {

    companion object{

        /**
         * Set only by init and never reset, so it is shared by every caller in the process.
         */
        private var instance: ShieldApi? = null

        fun init(context: Context, licence: String, appId: String, type: ShieldEnum){
            // Later init calls are ignored, so the first context, licence and appId stay in
            // effect.
            if (instance != null) return
            // Both branches create ShieldImpl, so type does not change which implementation is
            // used.
            when(type){
                ShieldEnum.TENCENT->{
                   instance = ShieldImpl()
                }
                else -> {
                    instance = ShieldImpl()
                }
            }
            // instance is assigned before its init runs, so if that init throws, later init calls
            // still return early.
            instance?.init(context, licence, appId)
        }

        fun encrypt(json: String, data: ShieldEncryptData, pubKeyHex: String):JSONObject?{
            return instance?.encrypt(json, data, pubKeyHex)
        }

        fun generateData(): ShieldEncryptData?{
            return instance?.generateData()
        }

        /**
         * Failures inside the implementation, such as a failed signature check, still throw here.
         * null only means init was never called.
         */
        fun decrypt(signature: String, pubKey: String?, encryptData: String, smData: ShieldEncryptData):JSONObject?{
            return instance?.decrypt(signature, pubKey, encryptData, smData)
        }

    }

}

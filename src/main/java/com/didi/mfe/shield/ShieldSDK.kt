/*
 * Holds process-wide single instances of three SM crypto services: an algorithm API, a certificate
 * API and a key store. Each init method creates its service and initializes it once. A second call
 * returns without effect until the matching clear method destroys the service and resets its field
 * to null. The destroy methods release the service but leave the field set, so init stays a no-op
 * afterwards. The getters throw NullPointerException before init, while the encrypt, key and
 * decrypt helpers return null instead.
 */
package com.didi.mfe.shield

import android.content.Context

import com.didi.mfe.shield.api.ShieldCert
import com.didi.mfe.shield.api.ShieldSM2Api
import com.didi.mfe.shield.api.ShieldSM3Api
import com.didi.mfe.shield.api.ShieldSM4Api
import com.didi.mfe.shield.api.ShieldStoreKey
import com.didi.mfe.shield.constant.ShieldEnum
import com.didi.mfe.shield.model.ShieldEncryptData
import com.didi.mfe.shield.tsm.ShieldCertWithTencent
import com.didi.mfe.shield.tsm.ShieldSMWithTencent
import com.didi.mfe.shield.tsm.ShieldStoreKeyWithTencent
import com.gardatec.tsm.SMException

import org.json.JSONException
import org.json.JSONObject

class ShieldSDK {
    companion object {
        /**
         * Null until init and again after clear; shared by getSM2, getSM3, getSM4 and the request
         * helpers.
         */
        private var api: ShieldSDKApi? = null;
        private var certApi: ShieldCert? = null;
        private var storeKeyApi: ShieldStoreKey? = null;

        @Throws(SMException::class)
        fun init(
            context: Context, licence: String, appId: String, type: ShieldEnum = ShieldEnum.TENCENT
        ) {
            // Repeated calls keep the first instance, even with a different licence, appId or
            // type.
            if (api != null) {
                return;
            }
            // Both branches build the same class, so type does not change the result.
            api = when (type) {
                ShieldEnum.TENCENT -> ShieldSMWithTencent();
                else -> ShieldSMWithTencent();
            }
            // api is assigned before init runs, so if init throws, later init calls return early
            // until clear is called.
            api?.init(context, licence, appId);
        }

        @Throws(SMException::class)
        fun initCert(type: ShieldEnum = ShieldEnum.TENCENT) {
            if (certApi != null) {
                return;
            }
            // As in init, every ShieldEnum value yields the same implementation.
            certApi = when (type) {
                ShieldEnum.TENCENT -> ShieldCertWithTencent();
                else -> ShieldCertWithTencent();
            }
            // certApi is already set here, so a throwing init still blocks retries until
            // clearCert.
            certApi?.init();
        }

        fun initStoreKey(
            rootPath: String, appId: String, userId: String, type: ShieldEnum = ShieldEnum.TENCENT
        ) {
            if (storeKeyApi != null) {
                return;
            }
            storeKeyApi = when (type) {
                ShieldEnum.TENCENT -> ShieldStoreKeyWithTencent();
                else -> ShieldStoreKeyWithTencent();
            }
            // ShieldStoreKey.init declares no SMException, unlike the other two init paths.
            storeKeyApi?.init(rootPath, appId, userId);
        }

        @Throws(SMException::class)
        fun destroy() {
            api?.destroy();
        }

        @Throws(SMException::class)
        fun destroyCert() {
            certApi?.destroy();
        }

        fun destroyStoreKey() {
            storeKeyApi?.destroy();
        }

        @Throws(SMException::class)
        fun clear() {
            // The field is nulled only after destroy succeeds; if destroy throws, api stays set.
            destroy();
            api = null;
        }

        @Throws(SMException::class)
        fun clearCert() {
            destroyCert();
            certApi = null;
        }

        fun clearStoreKey() {
            destroyStoreKey();
            storeKeyApi = null;
        }

        fun getSM2(): ShieldSM2Api {
            // The !! throws NullPointerException when init has not run or clear has been called.
            return api!!.getSM2();
        }

        fun getSM3(): ShieldSM3Api {
            return api!!.getSM3();
        }

        fun getSM4(): ShieldSM4Api {
            return api!!.getSM4();
        }

        fun getCert(): ShieldCert {
            // Throws NullPointerException unless initCert has run and clearCert has not.
            return certApi!!;
        }

        fun getStoreKey(): ShieldStoreKey {
            return storeKeyApi!!;
        }

        @Throws(SMException::class, JSONException::class)
        fun encryptRequestData(
            json: String, data: ShieldEncryptData, pubKeyHex: String
        ): JSONObject? {
            // Yields null instead of throwing when no api is set.
            return api?.encryptRequestData(json, data, pubKeyHex);
        }

        @Throws(SMException::class)
        fun generateEncryptKey(): ShieldEncryptData? {
            return api?.generateEncryptKey();
        }

        @Throws(SMException::class, JSONException::class)
        fun decryptResponseData(
            signature: String, encryptKey: String?, encryptData: String, smData: ShieldEncryptData
        ): JSONObject? {
            // Widens the interface's non-null result to nullable, giving null when api is unset.
            return api?.decryptResponseData(signature, encryptKey, encryptData, smData);
        }
    }
}

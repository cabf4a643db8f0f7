/*
 * Implements ShieldStoreKey by forwarding each call directly to the static SMStorage API. It
 * covers SM4 keys, SM2 public and private keys, and SM2 certificates, each named by a string key
 * or description. The class holds no state of its own: init hands the root path, app id and user
 * id to SMStorage.init, and every later call goes to SMStorage. All SM2 key imports, updates and
 * exports pass the HEX key format, so key strings crossing this interface are hex text. SMStorage
 * exceptions reach the caller everywhere except init.
 */
package com.didi.mfe.shield.tsm

import com.didi.mfe.shield.api.ShieldStoreKey
import com.gardatec.tsm.SMException
import com.gardatec.tsm.SMStorage
import com.gardatec.tsm.SMTypes

class ShieldStoreKeyWithTencent : ShieldStoreKey {
    override fun init(rootPath: String, appId: String, userId: String) {
        try {
            SMStorage.init(rootPath, appId, userId)
        } catch (e: SMException) {
            // An SMException from SMStorage.init is caught and its stack trace printed, so init
            // returns normally and the caller gets no signal of the failure.
            e.printStackTrace()
        }
    }

    override fun destroy() {
    }

    @Throws(SMException::class)
    override fun checkSM4Key(key: String): Boolean {
        return SMStorage.checkSM4Key(key)
    }

    @Throws(SMException::class)
    override fun importSM4Key(key: String, value: ByteArray) {
        return SMStorage.importSM4Key(key, value)
    }

    @Throws(SMException::class)
    override fun deleteSM4Key(key: String) {
        return SMStorage.deleteSM4Key(key)
    }

    @Throws(SMException::class)
    override fun updateSM4Key(key: String, value: ByteArray) {
        return SMStorage.updateSM4Key(key, value)
    }

    @Throws(SMException::class)
    override fun exportSM4Key(key: String) {
        SMStorage.exportSM4Key(key)
    }

    @Throws(SMException::class)
    override fun checkSM2PubKey(key: String): Boolean {
        return SMStorage.checkSM2PubKey(key)
    }

    override fun exportSM2PubKey(key: String): String {
        // Returns the public key as hex text; without @Throws, Java callers see no declared
        // SMException here.
        return SMStorage.exportSM2PubKey(key, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun importSM2PubKey(key: String, value: String) {
        return SMStorage.importSM2PubKey(key, value, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun updateSM2PubKey(key: String, value: String) {
        return SMStorage.updateSM2PubKey(key, value, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun deleteSM2PubKey(key: String) {
        return SMStorage.deleteSM2PubKey(key)
    }

    @Throws(SMException::class)
    override fun checkSM2PriKey(key: String): Boolean {
        return SMStorage.checkSM2PriKey(key)
    }

    @Throws(SMException::class)
    override fun exportSM2PriKey(key: String) {
        SMStorage.exportSM2PriKey(key, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun importSM2PriKey(key: String, value: String) {
        return SMStorage.importSM2PriKey(key, value, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun updateSM2PriKey(key: String, value: String) {
        return SMStorage.updateSM2PriKey(key, value, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }

    @Throws(SMException::class)
    override fun deleteSM2PriKey(key: String) {
        return SMStorage.deleteSM2PriKey(key)
    }

    /**
     * Certificate methods take no key format argument, unlike the SM2 key methods; the cert string
     * is passed through as given.
     */
    override fun importSM2Cert(desc: String, cert: String) {
        return SMStorage.importSM2Cert(desc, cert)
    }

    @Throws(SMException::class)
    override fun exportSM2Cert(desc: String): String? {
        // The nullable return type means callers must handle a null certificate for desc.
        return SMStorage.exportSM2Cert(desc)
    }

    override fun updateSM2Cert(desc: String, cert: String) {
        return SMStorage.updateSM2Cert(desc, cert)
    }

    @Throws(SMException::class)
    override fun deleteSM2Cert(desc: String) {
        return SMStorage.deleteSM2Cert(desc)
    }

    override fun checkSM2Cert(desc: String): Boolean {
        return SMStorage.checkSM2Cert(desc)
    }
}

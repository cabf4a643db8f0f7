/*
 * Declares a key and certificate store that ShieldSDK builds through initStoreKey from a root
 * path, an app id and a user id. Entries are addressed by a string name. SM2 private keys, SM2
 * public keys and SM4 keys each get import, update, export, check and delete. SM2 certificates are
 * addressed by a desc string with the same five operations. ShieldSDK.clearStoreKey calls destroy
 * before dropping the instance.
 */
package com.didi.mfe.shield.api

import com.gardatec.tsm.SMException

interface ShieldStoreKey {
    //初始化
    fun init(rootPath: String, appId: String, userId: String);

    //销毁
    fun destroy();

    @Throws(SMException::class)
    fun importSM2PriKey(
        key: String, value: String,
    );

    @Throws(SMException::class)
    fun updateSM2PriKey(
        key: String, value: String,
    );

    @Throws(SMException::class)
    fun exportSM2PriKey(
        key: String,
    );

    /**
     * The check methods report presence as a Boolean, so callers can test before import or update.
     */
    @Throws(SMException::class)
    fun checkSM2PriKey(
        key: String,
    ): Boolean;

    @Throws(SMException::class)
    fun deleteSM2PriKey(
        key: String,
    );

    @Throws(SMException::class)
    fun importSM2PubKey(
        key: String, value: String,
    );

    @Throws(SMException::class)
    fun updateSM2PubKey(
        key: String, value: String,
    );

    /**
     * Of the key export methods, only this one returns the value, and it declares no SMException.
     */
    fun exportSM2PubKey(
        key: String,
    ): String;

    @Throws(SMException::class)
    fun checkSM2PubKey(
        key: String,
    ): Boolean;

    @Throws(SMException::class)
    fun deleteSM2PubKey(
        key: String,
    );

    /**
     * SM4 keys are stored as raw bytes, whereas SM2 keys are passed as strings.
     */
    @Throws(SMException::class)
    fun importSM4Key(
        key: String, value: ByteArray,
    );

    @Throws(SMException::class)
    fun updateSM4Key(
        key: String, value: ByteArray,
    );

    @Throws(SMException::class)
    fun exportSM4Key(
        key: String,
    );

    @Throws(SMException::class)
    fun checkSM4Key(
        key: String,
    ): Boolean;

    @Throws(SMException::class)
    fun deleteSM4Key(
        key: String,
    );

    /**
     * Certificate import, update and check declare no SMException, unlike export and delete.
     */
    fun importSM2Cert(
        desc: String, cert: String,
    );

    fun updateSM2Cert(
        desc: String, cert: String,
    );

    @Throws(SMException::class)
    fun exportSM2Cert(
        desc: String,
    ): String?;

    fun checkSM2Cert(
        desc: String,
    ): Boolean;

    @Throws(SMException::class)
    fun deleteSM2Cert(
        desc: String,
    );
}

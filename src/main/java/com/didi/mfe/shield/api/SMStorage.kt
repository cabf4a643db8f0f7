/*
 * Contract for keeping keys and certificates under a text descriptor, scoped by root path, app and
 * user.
 */
package com.didi.mfe.shield.api

interface SMStorage {

    fun init(rootPath: String, appId: String, userId: String)

    fun hasKey(keyDesc: String): Boolean

    fun deleteKey(keyDesc: String)

    fun saveCert(keyDesc: String, cert: String)

    fun importCert(keyDesc: String, cert: String)

    fun exportPubKey(keyDesc: String): String


}

/*
 * Implements SMStorage by passing each call straight to static library methods. Only init catches
 * SMException, printing it and carrying on. The other methods let any exception reach the caller.
 */
package com.didi.mfe.shield.impl

import com.didi.mfe.shield.api.SMStorage
import com.gardatec.tsm.SMException
import com.gardatec.tsm.SMTypes
import com.gardatec.tsm.g

internal class SMStorageImpl: SMStorage {

    override fun init(rootPath: String, appId: String, userId: String) {
        try {
            // A failure here is only printed, so later calls may run against storage that was
            // never set up.
            g.a(rootPath, appId, userId)
        }catch (e: SMException){
            e.printStackTrace()
        }
    }

    override fun hasKey(desc: String): Boolean {
       return g.b(desc)
    }

    override fun deleteKey(key: String) {
        g.a(key)
    }

    override fun saveCert(desc: String, cert: String) {
        g.a(desc, cert)
    }

    override fun importCert(desc: String, cert: String) {
        g.b(desc, cert)
    }

    override fun exportPubKey(key: String): String {
        // Asks the library for the key in its hex format, so the returned String is hex text.
        return g.a(key, SMTypes.TSMStorageSM2KeyFormat.kTSMStorageSM2KeyFormatHEX)
    }


}

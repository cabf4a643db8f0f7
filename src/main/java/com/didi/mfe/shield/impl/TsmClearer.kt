/*
 * Implements Clearable by forwarding clear to a library client it creates itself.
 */
package com.didi.mfe.shield.impl

import com.didi.mfe.shield.api.Clearable

internal class TsmClearer : Clearable {

    private val client = com.gardatec.tsm.e()

    override fun clear() {
        client.a()
    }

}

/*
 * Decides whether a link belongs to this converter by matching it against the protocol strings a
 * subclass supplies, and cancels the subclass's coroutine Job on request. Both checks return false
 * for empty input or a null protocol list.
 */
package com.didi.webx.core

import android.net.Uri
import com.didi.webx.api.IConvert
import com.didi.webx.util.LogUtil2
import kotlinx.coroutines.Job

abstract class ConvertManager : IConvert {

    abstract fun getJob(): Job?
    abstract fun getProtocols(): List<String>?

    fun identifyLink(shortLink: String?): Boolean {
        if (shortLink.isNullOrEmpty()) {
            LogUtil2.log("--> ConvertManager identifyLink shortLink isNullOrEmpty.")
            return false
        }

        // Case-insensitive prefix match; the first protocol that prefixes the link returns true.
        getProtocols()?.forEach {
            if (shortLink.startsWith(it, true)) {
                return true
            }
        }

        return false
    }

    fun isWebxHost(shortLink: String): Boolean {
        if (shortLink.isEmpty()) {
            LogUtil2.log("--> ConvertManager isWebxHost shortLink isNullOrEmpty.")
            return false
        }
        val protocols = getProtocols()
        protocols?.forEach {
            if (Uri.parse(shortLink).host == Uri.parse(it).host) {
                return true
            }
        }

        return false
    }


    override fun cancelConvert() {
        getJob()?.cancel()
    }
}

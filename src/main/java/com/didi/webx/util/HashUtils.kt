package com.didi.webx.util

import java.security.MessageDigest

/**
 * The ids of the data link (xpsid) are hashes of the text they are made from: MD5, in hex.
 */
object HashUtils {

    fun hash(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}

package com.didi.webx.util

/**
 * The ids of the data link (xpsid) are hashes of the text they are made from: MD5, in hex.
 */
object HashUtils {

    fun hash(text: String?): String = md5(text ?: "")
}

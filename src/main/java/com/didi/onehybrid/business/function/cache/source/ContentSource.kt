/*
 * Supplies cached content as bytes, where null means no bytes are available.
 */
package com.didi.onehybrid.business.function.cache.source

internal interface ContentSource {
    fun readBytes(): ByteArray?
}

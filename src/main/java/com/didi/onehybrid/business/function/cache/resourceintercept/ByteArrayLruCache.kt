/*
 * LruCache of ContentSource values whose limit is counted in bytes of content.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.util.LruCache
import com.didi.onehybrid.business.function.cache.source.ContentSource

/**
 * 按缓存内容的字节数计算大小的LruCache
 */
internal class ByteArrayLruCache(maxSize: Int) : LruCache<String, ContentSource>(maxSize) {
    /**
     * Reads the content each time an entry is measured. A null value or null bytes count as 0, so
     * such entries never use up the limit.
     */
    override fun sizeOf(key: String?, value: ContentSource?): Int {
        if (value != null) {
            val bytes = value.readBytes()
            if (bytes != null) {
                return bytes.size
            }
        }
        return 0
    }

}

/*
 * Keeps web responses in one disk LRU cache so that a later request for the same key can be
 * answered from disk. init opens the cache. cacheToDisk writes each response as two values per
 * key: value 0 holds the status code, reason phrase and headers as text lines, and value 1 holds
 * the raw body. getFormDisk reads them back in the same order into a CacheWebResource. All public
 * operations share the mDiskLruCache field, and errors are caught and logged rather than thrown.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.content.Context
import android.text.TextUtils
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.jakewharton.disklrucache.DiskLruCache
import kotlin.io.readBytes
import okio.buffer
import okio.sink
import okio.source

object DiskResourceCacheManager {
    /**
     * Null until init succeeds. While it is null, reads return null and writes and deletes do
     * nothing, through the safe calls.
     */
    private var mDiskLruCache: DiskLruCache? = null

    fun init(context: Context) {
        try {
            // Opens with two values per entry, matching indexes 0 and 1 used below, and a size
            // limit of 150 * 1024 * 1024 = 157,286,400 bytes. If opening fails, the field keeps
            // its previous value.
            mDiskLruCache = DiskLruCache.open(
                Util.getDiskResourceCacheDir(context, "fusioncache"), 202206,
                2, 150 * 1024 * 1024.toLong()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getFormDisk(key: String): CacheWebResource?{
        return try {
            if (mDiskLruCache?.isClosed == true) {
                return null
            }
            val snapshot = mDiskLruCache?.get(key)
            if (snapshot == null) {
                return null
            }
            val cleanEntryInputStream = snapshot.getInputStream(0)

            //拿到缓存文件
            val source = cleanEntryInputStream.source().buffer()
            val statusCode = source.readUtf8LineStrict()
            val reasonPhrase = source.readUtf8LineStrict()
            // readDecimalLong stops before the line break, so the next line read gets whatever
            // follows the count on that same line.
            var headersNum = source.readDecimalLong()
            val headers = mutableMapOf<String, String>()

            //读取响应头
            // the first line is the rest of the header count line; it only counts as a header if not blank
            var headerData = source.readUtf8LineStrict()
            // For a file written by cacheToDisk that remainder is empty. A count of 3 therefore
            // leads to three header reads in the loop.
            if (!TextUtils.isEmpty(headerData.trim { it <= ' ' })) {
                getHeader(headerData)?.run {
                    headers[first] = second
                }
                headersNum -= 1
            }
            for (i in 0 until headersNum) {
                headerData = source.readUtf8LineStrict()
                if (!TextUtils.isEmpty(headerData)) {
                    getHeader(headerData)?.run {
                        headers[first] = second
                    }
                }
            }
            //读取内容
            val fileInputStream = snapshot.getInputStream(1)
            if (fileInputStream != null) {
                val webResourceResponse = CacheWebResource()
                // A status line that is not a number makes toInt throw, and the catch below turns
                // that into a null result.
                webResourceResponse.setStatusCodeAndReasonPhrase(statusCode.toInt(), reasonPhrase)
                webResourceResponse.setOriginBytes(fileInputStream.readBytes())
                snapshot.close()
                webResourceResponse.setResponseHeaders(headers)
                return webResourceResponse
            }
            snapshot.close()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Splits at the first colon only and trims just the name, so "Content-Type: text/html" gives
     * ("Content-Type", " text/html") with the leading space kept. A line with no colon yields null
     * and is skipped by the callers.
     */
    private fun getHeader(str: String): Pair<String, String>?{
        val index:Int = str.indexOf(":")
        if(index == -1){
            return null
        }
        val key = str.substring(0,index).trim { it <= ' ' }
        val value = str.substring(index + 1)
        return Pair(key,value)
    }

    fun cacheToDisk(key: String, webResource: ICacheWebResource) {
        if (mDiskLruCache?.isClosed == true) {
            FusionLog.log("mDiskLruCache  isClosed")
            return
        }
        var editor: DiskLruCache.Editor? = null
        try {
            editor = mDiskLruCache?.edit(key)
            if (editor == null) {
                return
            }
            val outputStream = editor.newOutputStream(0)
            var sink = outputStream.sink().buffer()


            val statusCode = webResource.getStatusCode().toString()
            sink.writeUtf8(statusCode)
                .writeByte('\n'.toInt())

            val reasonPhrase = webResource.getReasonPhrase()
            if (reasonPhrase!=null){
                sink.writeUtf8(reasonPhrase)
                    .writeByte('\n'.toInt())
            }

            // Writes a count line followed by one "name: value" line per header, the layout
            // getFormDisk parses. When the headers are null, nothing is written here, not even the
            // count.
            webResource.getResponseHeaders()?.run {
                sink.writeDecimalLong(size.toLong())
                    .writeByte('\n'.toInt())

                entries.forEach {
                    sink.writeUtf8(it.key.toString())
                        .writeUtf8(": ")
                        .writeUtf8(it.value)
                        .writeByte('\n'.toInt())
                }
            }
            sink.flush()
            sink.close()
            // Value 0 is closed before value 1 is opened on the same editor, so one commit
            // publishes both.
            sink = editor.newOutputStream(1).sink().buffer()

            webResource.getOriginBytes()?.run {
                // The entry is committed only when the body has at least one byte.
                if(isNotEmpty()){
                    sink.write(this)
                    sink.flush()
                    editor.commit()
                }
            }
            sink.close()
        } catch (e: Exception) {
            FusionLog.log("cache to disk failed. cause by: " + e.message)
            e.printStackTrace()
            try {
                // On failure the key is removed from the cache, and any exception from that
                // removal is ignored.
                mDiskLruCache?.remove(key)
            } catch (e1: Exception) {
            }
        }
    }

    fun deleteFromDisk(key: String) {
        // Returns early only for an existing but closed cache or an empty key. With no cache, the
        // safe call below does nothing.
        if (mDiskLruCache != null && mDiskLruCache!!.isClosed || key.isEmpty()) {
            FusionLog.log("mDiskLruCache  isClosed or key is empty")
            return
        }
        try {
            mDiskLruCache?.remove(key)
        }catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

}

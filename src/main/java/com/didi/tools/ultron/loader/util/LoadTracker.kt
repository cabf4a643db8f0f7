/*
 * Small helpers for native-library loading: quiet closing, seconds-to-milliseconds conversion,
 * streaming xxHash of a stream, and start, failure, success and download event reporting. Each
 * report function builds a string map and sends it through UltronLoader.report under
 * UltronLoader.getEventName(). Each send runs in a GlobalScope coroutine, so the caller does not
 * wait for it.
 */
package com.didi.tools.ultron.loader.util

import com.didi.tools.ultron.loader.UltronLoader
import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.jpountz.xxhash.XXHashFactory

/**
 * Does nothing for a null receiver and swallows any Exception from close(), so cleanup cannot
 * replace an earlier error.
 */
fun <T : Closeable?> T.closeQuietly() {
    if (this == null) return
    try {
        close()
    } catch (ignored: Exception) {
    }
}

/**
 * Goes through Long and back to Int, so 5 becomes 5000.
 */
fun Int.secondsToMillis(): Int {
    return TimeUnit.SECONDS.toMillis(this.toLong()).toInt()
}

/**
 * Consumes the whole stream and closes it. Returns the 64-bit hash as a signed decimal string,
 * which can start with "-".
 */
fun InputStream.getFileHashByXxHash(): String {
    return this.use { inputStream ->
        // streaming 64-bit xxHash with seed 0
        val xx64 = XXHashFactory.a().newStreamingHash64(0)
        // Reads in 8 KiB chunks, so memory use does not depend on file size.
        val buffer = ByteArray(8 * 1024)
        var read = 0
        while (inputStream.read(buffer).also { read = it } != -1) {
            // Hashes only the read bytes, so a short final chunk does not add stale buffer
            // contents.
            xx64.update(buffer, 0, read)
        }
        inputStream.close()
        xx64.value.toString()
    }
}

fun reportStart(libraryName: String, processTime: Long) {
    // With no reporter set, no coroutine is launched and the event is dropped.
    val reporter = UltronLoader.report
    reporter?.let {
        GlobalScope.launch {
            val args = mapOf(
                "event" to "start",
                "lib" to libraryName,
                "start" to processTime.toString(),
            )
            it.report(UltronLoader.getEventName(), args)
        }
    }
}

fun reportFailure(libraryName: String, throwable: Throwable, processTime: Long) {
    val reporter = UltronLoader.report
    reporter?.let {
        GlobalScope.launch {
            val args = mapOf(
                "event" to "failure",
                "lib" to libraryName,
                "start" to processTime.toString(),
                "info" to (throwable.message ?: throwable.toString()),
            )
            reporter.report(UltronLoader.getEventName(), args)
        }
    }
}

fun reportSuccess(libraryName: String, processTime: Long, startTime: Long) {
    val reporter = UltronLoader.report
    reporter?.let {
        GlobalScope.launch {
            val args = mapOf(
                "event" to "success",
                "lib" to libraryName,
                "start" to processTime.toString(),
                "time" to (System.currentTimeMillis() - startTime).toString(),
            )
            reporter.report(UltronLoader.getEventName(), args)
        }
    }
}

fun reportDownload(libraryName: String, costTime: Long, downloadStatus: String, retryCount: Int) {
    val reporter = UltronLoader.report
    reporter?.let {
        GlobalScope.launch {
            val args = mapOf(
                "event" to "download",
                "lib" to libraryName,
                "cost_time" to costTime.toString() + "ms",
                "download_status" to downloadStatus,
                "retry_count" to retryCount.toString()
            )
            reporter.report(UltronLoader.getEventName(), args)
        }
    }
}

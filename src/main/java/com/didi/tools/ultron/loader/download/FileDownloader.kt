/*
 * Fetches files over URLConnection and builds verified downloads on top of that. downloadVerified
 * returns early when the target already matches its xxHash. Otherwise it hands a DownloadTask,
 * which writes to a ".tmp" sibling and renames it after the hash check, to a Downloader.
 * retryDownload wraps downloadVerified in up to five attempts and reports a single success or
 * failure record.
 */
package com.didi.tools.ultron.loader.download

import com.didi.tools.ultron.loader.util.closeQuietly
import com.didi.tools.ultron.loader.util.computeXxHash
import com.didi.tools.ultron.loader.util.reportDownload
import com.didi.tools.ultron.loader.util.secondsToMillis
import com.logging.core.api.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

/**
 * Small file download utility.
 */
object FileDownloader {
    internal val TAG = Logger.makeTag("FileDownloader")

    interface ProgressListener {
        fun onProgress(url: URL, totalLength: Long, downloadLength: Long)
    }

    /**
     * Streams the response in 10240-byte chunks into localPath, overwriting it. The file is opened
     * before reading starts, so a failed transfer can leave a partial file; both streams are
     * closed even when an exception escapes.
     */
    fun download(url: URL, localPath: File, listener: ProgressListener? = null) {
        var os: OutputStream? = null
        var inputStream: InputStream? = null
        try {
            val conn = url.openConnection()
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            os = BufferedOutputStream(FileOutputStream(localPath))
            inputStream = conn.getInputStream()
            val data = ByteArray(10240)
            var read: Int
            // contentLength is -1 when no length is known, so downloadTotal == total never matches
            // and only the 1 MB reports fire.
            val total = conn.contentLength.toLong()
            var downloadTotal: Long = 0
            var progressCheck: Long = 0
            while (inputStream.read(data).also { read = it } != -1) {
                val thread = Thread.currentThread()
                // Checked once per chunk, so interrupting the thread stops the transfer after the
                // current read.
                if (thread.isInterrupted) {
                    throw IOException("Download was interrupted.")
                }
                if (listener != null) {
                    downloadTotal += read.toLong()
                    progressCheck += read.toLong()
                    // report progress roughly every 1 MB and when the download completes
                    if (progressCheck / 1048576L > 0 || downloadTotal == total) {
                        listener.onProgress(url, total, downloadTotal)
                        // Subtracting keeps the remainder: after 1,058,816 bytes progressCheck
                        // falls to 10,240, so later reports stay near 1 MB steps.
                        progressCheck -= 1048576L
                    }
                }
                os.write(data, 0, read)
            }
        } finally {
            closeQuietly(inputStream)
            closeQuietly(os)
        }
    }

    fun downloadVerified(url: String, xxHash: String, dir: File, filename: String) {
        val targetFile = File(dir, filename)
        if (targetFile.exists()) {
            val actual = computeXxHash(targetFile.inputStream())
            if (actual == xxHash) {
                Logger.getInstance().debug(TAG, "Download $url success, file exist")
                return
            }
        }
        val tmpFile = File(dir, "$filename.tmp")
        Logger.getInstance().debug(TAG, "Trying download $url $filename")
        val downloader = Downloader(secondsToMillis(30), 200)
        downloader.execute(tmpFile, DownloadTask(url, targetFile, tmpFile, filename, xxHash))
    }

    internal fun deleteFilesQuietly(vararg files: File) {
        files.forEach { it.delete() }
    }

    data class TaskInfo(val dir: File, val filename: String, val url: String, val md5: String, val xxHash: String)

    fun retryDownload(info: TaskInfo): Result<Boolean>  {
        var lastThrowable: Throwable? = null
        /**
         * it is the zero-based attempt index, so a first-try success reports retryCount 0.
         */
        repeat(5) {
            try {
                val startTime = System.currentTimeMillis()
                downloadVerified(info.url, info.xxHash, info.dir, info.filename)
                val endTime = System.currentTimeMillis()
                val costTime = endTime - startTime
                val downloadStatus = "success"
                val retryCount = it
                Logger.getInstance().info("so_download", "filename:${info.filename}, costTime:$costTime ms, downloadStatus:$downloadStatus, retryCount:$retryCount")
                reportDownload(info.filename, costTime, downloadStatus, retryCount)
                return Result.success(true)
            } catch (t: Throwable) {
                lastThrowable = t
            }
        }
        val costTime = 0L
        val downloadStatus = "fail"
        val retryCount = 5
        Logger.getInstance().error("so_download", "filename:${info.filename}, costTime:$costTime, downloadStatus:$downloadStatus, retryCount:$retryCount")
        reportDownload(info.filename, costTime, downloadStatus, retryCount)
        /**
         * Non-null here because each of the five passes either returned or stored its throwable.
         */
        return Result.failure(lastThrowable!!)
    }
}

/*
 * Runs as a WorkManager worker that reads dir, filename, url and xxHash from its input data and
 * fetches the file through FileDownloader.downloadVerified. It then makes the file readable and
 * executable for all users. A success is logged and reported with the elapsed time and the attempt
 * count. A failure asks WorkManager to retry until the attempt count passes maxRetryCount; after
 * that it reports a failure with zero cost and returns the error message under "err" in the output
 * data.
 */
package com.didi.tools.ultron.loader.download

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.didi.tools.ultron.loader.util.reportDownload
import com.logging.core.api.Logger
import java.io.File

class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    private val tag = Logger.makeTag("DownloadWorker")
    private val maxRetryCount = 30

    override fun doWork(): Result {
        Logger.getInstance().info(tag, "doWork: $inputData")
        // Every key must be present: a missing one throws before runCatching, so it skips the
        // retry and reporting logic below.
        val dir = File(inputData.getString("dir")!!)
        val filename = inputData.getString("filename")!!
        val url = inputData.getString("url")!!
        val md5 = inputData.getString("md5")!!
        val xxHash = inputData.getString("xxHash")!!

        val startTime = System.currentTimeMillis()
        var endTime = 0L
        return runCatching {
            FileDownloader.downloadVerified(url, xxHash, dir, filename)
            // Set only after downloadVerified returns, so costTime covers the download and hash
            // check but not the permission changes.
            endTime = System.currentTimeMillis()
            val file = File(dir, filename)
            file.setReadable(true, false)
            file.setExecutable(true, false)
            file.setWritable(true)
        }.let {
            if (it.isSuccess) {
                // File downloaded successfully
                val costTime = endTime - startTime
                val downloadStatus = "success"
                val retryCount = runAttemptCount
                Logger.getInstance().info("so_download", "filename:$filename, costTime:$costTime ms, downloadStatus:$downloadStatus, retryCount:$retryCount")
                reportDownload(filename, costTime, downloadStatus, retryCount)

                // Indicate whether the work finished successfully with the Result
                Result.success()
            } else {
                // runAttemptCount starts at 0, so attempts 0 through 30 retry and attempt 31
                // fails, giving up to 32 runs.
                if (runAttemptCount <= maxRetryCount) {
                    Result.retry()
                } else {
                    val costTime = 0L
                    val downloadStatus = "fail"
                    val retryCount = maxRetryCount
                    Logger.getInstance().error("so_download", "filename:$filename, costTime:$costTime, downloadStatus:$downloadStatus, retryCount:$retryCount")
                    reportDownload(filename, costTime, downloadStatus, retryCount)

                    // Download failed after all retries
                    val data = Data.Builder().put("err", it.exceptionOrNull()?.message).build()
                    Result.failure(data)
                }
            }
        }
    }
}

/*
 * Downloads one file into a temporary path and hashes it with computeXxHash. The file is moved
 * onto the target path only when the hash matches the expected value. On a mismatch both paths are
 * deleted and a RuntimeException is thrown, which whoever runs call() sees as the task's failure.
 */
package com.didi.tools.ultron.loader.download

import com.didi.tools.ultron.loader.util.computeXxHash
import com.logging.core.api.Logger
import java.io.File
import java.net.URL
import java.util.concurrent.Callable

internal class DownloadTask(
    private val url: String,
    private val target: File,
    private val tmpFile: File,
    private val name: String,
    private val xxHash: String
) : Callable<Unit> {

    override fun call() {
        Logger.getInstance().debug(
            FileDownloader.TAG,
            "Start downloading $url to $target"
        )
        FileDownloader.download(URL(url), tmpFile)
        val actualXXHash = computeXxHash(tmpFile.inputStream())
        Logger.getInstance().debug(
            FileDownloader.TAG,
            "Url $url download success ($actualXXHash) （$name）"
        )
        // Exact string equality, so the expected hash must be written in the same form
        // computeXxHash returns; deleting target as well leaves nothing at the final path.
        if (actualXXHash != xxHash) {
            // delete downloaded files
            FileDownloader.deleteFilesQuietly(tmpFile, target)
            throw RuntimeException(
                "Verification of download file $name failed! " +
                        "expect xxHash $xxHash but was $actualXXHash"
            )
        } else {
            tmpFile.renameTo(target)
        }
    }
}

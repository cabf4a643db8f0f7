/*
 * Finds and fetches native libraries for the app, and init must run before anything else. init
 * stores the context, a WorkManager and a private "libs" directory, then picks one ABI that the
 * device supports and the installed APKs actually ship. install looks up unique WorkManager work
 * named by the record's URL. Finished success returns at once, while an enqueued, blocked, failed
 * or cancelled state falls back to a direct FileDownloader download. Any other case waits on the
 * work's LiveData until it finishes. removeUselessFiles prunes .so files that no record names, and
 * getLibraryFile and getLibraryPath map a library name to its local file or to its APK entry path.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.DirectExecutor
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.didi.tools.ultron.loader.model.SoRecord
import com.didi.tools.ultron.loader.download.FileDownloader
import com.logging.core.api.Logger
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object SoInstaller {

    private val TAG = Logger.tag("SoInstaller")

    /**
     * Set by init; reading any of these lateinit fields before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private lateinit var workaroundLibDir: File
    private lateinit var workManager: WorkManager

    /**
     * The ABI chosen by init; it stays null when no supported ABI has .so entries in the APKs,
     * which makes getLibraryPath return null.
     */
    private var matchedAbi: String? = null

    fun init(context: Context) {
        appContext = context
        workManager = WorkManager.getInstance(context)
        workaroundLibDir = context.getDir("libs", Context.MODE_PRIVATE)
        if (!workaroundLibDir.exists()) {
            workaroundLibDir.mkdirs()
        }

        // Collect the ABIs for which the installed APKs actually ship native libraries
        val supportedAbis = getSupportedAbis()
        // Scans every APK, base plus splits, and for each entry under lib keeps the first device
        // ABI whose lib/<abi>/...so pattern matches. For example, entry lib/arm64-v8a/libfoo.so on
        // a device listing arm64-v8a and armeabi-v7a yields arm64-v8a.
        val matchedAbis = getApkPaths(context).flatMap {
            ZipFile(it).use { zipFile ->
                zipFile.entries().iterator().asSequence()
                    .filter { it.name.startsWith("lib${File.separatorChar}") }
                    .map { it.name }
                    .mapNotNull { name ->
                        supportedAbis.firstOrNull { abi ->
                            Regex("lib/$abi/.*\\.so").containsMatchIn(name)
                        }
                    }
                    .distinct()
                    .toList()
            }
        }.distinct()
        // Chooses by device preference order, not by APK order: the first getSupportedAbis entry
        // that some APK ships.
        matchedAbi = getSupportedAbis().firstOrNull { matchedAbis.contains(it) }
    }

    suspend fun install(record: SoRecord): Result<Boolean> {
        Logger.getLogger().info(
            TAG,
            "Try install record name=${record.name} url=${record.url} md5=${record.md5}"
        )
        // The URL doubles as the unique work name, so records sharing a URL share one work entry.
        val uniqueWorkName = record.url
        var retryRequired = false
        try {
            // Only the first WorkInfo is inspected; a null or empty result leaves retryRequired
            // false and falls through to the LiveData wait.
            getWorkInfos(uniqueWorkName)?.firstOrNull()?.let {
                if (it.state == WorkInfo.State.SUCCEEDED) {
                    return Result.success(true)
                }
                Logger.getLogger().info(TAG, "Task $uniqueWorkName state ${it.state}")
                // RUNNING is the only state not listed here, so running work is awaited below
                // rather than restarted.
                retryRequired = it.state == WorkInfo.State.ENQUEUED ||
                        it.state == WorkInfo.State.FAILED ||
                        it.state == WorkInfo.State.CANCELLED ||
                        it.state == WorkInfo.State.BLOCKED
            }
        } catch (e: Exception) {
            // A failed lookup is only logged, and the code then waits on the LiveData as if no
            // state were known.
            Logger.getLogger().error(TAG, "Get $uniqueWorkName download info failed", e)
        }

        // The fallback calls FileDownloader directly instead of going through WorkManager, and its
        // Result is returned unchanged.
        if (retryRequired) {
            Logger.getLogger().info(TAG, "Task $uniqueWorkName invalid, retry download normally")
            // task过期, 尝试直接下载
            return enqueueDownload(record)
        }

        // Runs on the main thread because LiveData.observeForever must be called there.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                val liveData = workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName)
                // SUCCEEDED resumes with success, and FAILED or CANCELLED resumes with an
                // exception carrying the worker's "err" output. ENQUEUED, RUNNING and BLOCKED
                // updates are ignored until a later change.
                val function = object : Observer<List<WorkInfo>> {
                    override fun onChanged(workInfos: List<WorkInfo>) {
                        val workInfo = workInfos.firstOrNull()
                        if (workInfo != null) {
                            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                cont.resume(Result.success(true))
                            }
                            if (workInfo.state == WorkInfo.State.FAILED || workInfo.state == WorkInfo.State.CANCELLED) {
                                val err = workInfo.outputData.getString("err")
                                cont.resumeWithException(RuntimeException("Download err $err"))
                            }
                            // Detaches once the work reaches a terminal state, so the observer
                            // does not outlive the wait.
                            if (workInfo.state.isFinished) {
                                liveData.removeObserver(this)
                            }
                        } else {
                            // An empty list means no unique work with this name exists, so the
                            // wait ends in an error instead of hanging.
                            liveData.removeObserver(this)
                            cont.resumeWithException(RuntimeException("Download err: can't find workInfo"))
                        }
                    }
                }
                liveData.observeForever(function)
            }
        }
    }

    /**
     * Turns WorkManager's ListenableFuture into a suspend call. A completed future is read
     * directly, with ExecutionException unwrapped to its cause; otherwise the coroutine suspends
     * until FutureListener resumes it.
     */
    private suspend fun getWorkInfos(uniqueWorkName: String): List<WorkInfo>? {
        val future = workManager.getWorkInfosForUniqueWork(uniqueWorkName)
        if (future.isDone) {
            try {
                return future.get()
            } catch (e: ExecutionException) {
                throw e.cause ?: e
            }
        }
        return suspendCancellableCoroutine { cont ->
            future.addListener(FutureListener(cont, future), DirectExecutor.INSTANCE)
        }
    }

    /**
     * Builds a FileDownloader task that targets workaroundLibDir with the record's file name, URL,
     * MD5 and xxHash.
     */
    private fun enqueueDownload(record: SoRecord): Result<Boolean> {
        val name = record.fileName
        val url = record.url
        val md5 = record.md5
        val xxHash = record.xxHash

        val fileDownloader = FileDownloader
        return fileDownloader.retryDownload(
            FileDownloader.TaskInfo(
                workaroundLibDir, name, url, md5, xxHash
            )
        )
    }

    /**
     * Deletes each file in the libs directory whose name ends in "so" and is not some record's
     * fileName, plus its name.tmp.lck companion; records without a fileName protect nothing. For
     * example, with records naming libfoo.so, a stray libbar.so and libbar.so.tmp.lck are removed.
     */
    fun removeUselessFiles(records: List<SoRecord>): Boolean? {
        val streamKeys = records.mapNotNull { it.fileName }
        workaroundLibDir.listFiles()
            .filter {
                it.name.endsWith("so")
            }
            .map {
                it.name
            }
            .filter {
                !streamKeys.contains(it)
            }
            .forEach {
                val file = File(workaroundLibDir, it)
                if (file.exists()) {
                    Logger.getLogger().info(TAG, "Try to delete uselessFile ${file.absolutePath}")
                    file.delete()
                }

                val tmpFile = File(workaroundLibDir, "$it.tmp.lck")
                if (tmpFile.exists()) {
                    Logger.getLogger().info(TAG, "Try to delete uselessFile ${tmpFile.absolutePath}")
                    tmpFile.delete()
                }
            }
        return true
    }

    /**
     * Maps a bare name to the platform file name inside the libs directory, so foo becomes
     * libfoo.so on Android.
     */
    fun getLibraryFile(library: String): File {
        return File(workaroundLibDir, System.mapLibraryName(library))
    }

    /**
     * Builds an APK entry path from the ABI chosen in init, appending library unchanged; libfoo.so
     * with arm64-v8a gives lib/arm64-v8a/libfoo.so.
     */
    fun getLibraryPath(library: String): String? {
        return if (matchedAbi == null) {
            null
        } else "lib/$matchedAbi/$library"
    }

    @Suppress("DEPRECATION")
    private fun getSupportedAbis(): Array<String> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val supportedAbis = Build.SUPPORTED_ABIS
            if (supportedAbis.isNotEmpty()) {
                return supportedAbis
            }
        }
        return if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            arrayOf<String>(Build.CPU_ABI, Build.CPU_ABI2)
        } else {
            arrayOf<String>(Build.CPU_ABI)
        }
    }

    /**
     * Returns the base APK path followed by any split APK paths, so init also scans native
     * libraries packaged in splits.
     */
    private fun getApkPaths(context: Context): Array<String> {
        val appInfo = context.applicationInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            appInfo.splitSourceDirs != null &&
            appInfo.splitSourceDirs.isNotEmpty()
        ) {
            return arrayOf(appInfo.sourceDir, *appInfo.splitSourceDirs)
        }
        return arrayOf(appInfo.sourceDir)
    }

    /**
     * Resumes the waiting coroutine with the future's value and unwraps failures to their cause. A
     * CancellationException from get cancels the continuation rather than resuming it with an
     * exception.
     */
    class FutureListener<V>(
        private val cont: CancellableContinuation<V>,
        private val future: ListenableFuture<V>
    ) : Runnable {
        override fun run() {
            try {
                cont.resume(future.get())
            } catch (throwable: Throwable) {
                val cause = throwable.cause ?: throwable
                if (throwable is CancellationException) {
                    cont.cancel(cause)
                } else {
                    cont.resumeWithException(cause)
                }
            }
        }
    }
}

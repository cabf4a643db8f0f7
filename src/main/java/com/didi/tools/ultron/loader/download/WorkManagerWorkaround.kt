/*
 * Holds download tasks in an unbounded channel until a network change reports a connection that
 * the platform has not validated but that answers a HEAD request to the configured URL; it then
 * starts a consumer coroutine that downloads queued tasks one by one on the IO dispatcher. Tasks
 * whose download result holds an exception go to a synchronized list. That list is retried
 * whenever a later connected state passes the same check. init must run first, since the URL and
 * manager are lateinit.
 */
package com.didi.tools.ultron.loader.download

import android.content.Context
import android.os.Build
import androidx.work.WorkManager
import com.didi.tools.ultron.loader.download.FileDownloader.TaskInfo
import com.tools.ultron.soloader_library.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listens for network state changes and, once the network is confirmed reachable by our own
 * check, downloads queued tasks directly and retries the ones that failed.
 */
internal object WorkManagerWorkaround: NetworkStateTracker.StateListener<NetworkStateTracker.NetworkState?> {

    private lateinit var workManager: WorkManager
    private lateinit var networkCheckUrl: String

    /**
     * Capacity Int.MAX_VALUE makes the channel unlimited, so send in downloadIfNeed does not
     * suspend; tasks wait here until the consumer loop starts.
     */
    private val pendingTaskQueue = Channel<TaskInfo>(capacity = Int.MAX_VALUE)
    /**
     * Set once and never reset, so later successful checks do not launch a second consumer loop.
     */
    private var useWorkaround: Boolean = false

    private val failedTasks = Collections.synchronizedList(mutableListOf<TaskInfo>())

    private val TAG = Logger.tagWithPrefix("WorkManagerWorkaround")

    internal fun init(context: Context, workManager: WorkManager, networkCheckUrl: String) {
        this.workManager = workManager
        this.networkCheckUrl = networkCheckUrl

        // Registration errors are swallowed; no state changes then arrive, and queued tasks stay
        // in the channel.
        try {
            NetworkStateTracker(context).addListener(this)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onStateChanged(state: NetworkStateTracker.NetworkState?) {
        if (state == null) return

        GlobalScope.launch {
            if (state.isConnected) {
                // Connected but not reported as validated: verify reachability ourselves.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !state.isValidated && recheckNetworkValidated()) {
                    if (!useWorkaround) {
                        useWorkaround = true
                        startWorkaroundDownload()
                    }
                }

                // Checks reachability again, independently of the branch above, so retries also
                // happen on connections the platform already validated.
                if (failedTasks.isNotEmpty() && recheckNetworkValidated()) {
                    retryFailedTasks()
                }
            }
        }
    }

    private fun retryFailedTasks() = GlobalScope.launch {
        Logger.get().info(TAG, "Retry failed tasks")
        // Copying and then clearing means failures during this pass are collected for the next
        // network change, not retried in this loop.
        val tasks = mutableListOf<TaskInfo>()
        tasks.addAll(failedTasks)
        failedTasks.clear()
        tasks.forEach {
            withContext(Dispatchers.IO) {
                val error = FileDownloader.download(it).exceptionOrNull()
                if (error != null) {
                    failedTasks.add(it)
                }
            }
        }
    }

    private fun startWorkaroundDownload() = GlobalScope.launch {
        Logger.get().info(TAG, "Start workaround download")
        // Never exits; receive suspends while the channel is empty.
        while (true) {
            val taskInfo = pendingTaskQueue.receive()
            withContext(Dispatchers.IO) {
                val error = FileDownloader.download(taskInfo).exceptionOrNull()
                if (error != null) {
                    failedTasks.add(taskInfo)
                }
            }
        }
    }

    fun downloadIfNeed(tasks: List<TaskInfo>) = GlobalScope.launch {
        tasks.forEach {
            pendingTaskQueue.send(it)
        }
    }

    private suspend fun recheckNetworkValidated(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Only an exception counts as unreachable; the response code is never read, so any
                // HTTP reply, even an error status, counts as validated.
                val request = URL(networkCheckUrl).openConnection() as HttpURLConnection
                with (request) {
                    connectTimeout = 15000
                    readTimeout = 15000
                    requestMethod = "HEAD"
                    connect()
                }
                Logger.get().info(TAG, "Recheck network state validated=true")
                true
            } catch (e: Exception) {
                Logger.get().info(TAG, "Recheck network state validated=false")
                false
            }
        }
    }
}

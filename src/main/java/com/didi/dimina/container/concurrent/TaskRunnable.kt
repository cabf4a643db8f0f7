/*
 * Runs a task's background work on whichever thread executes it, then posts the result to the main
 * looper for onResult.
 */
package com.didi.dimina.container.concurrent

import android.os.Handler
import android.os.Looper

class TaskRunnable<T>(val task: BackgroundTask<T>?) : Runnable {
    var result: T? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        result = task?.doInBackground()
        handler.post {
            @Suppress("UNCHECKED_CAST")
            task?.onResult(result as T)
        }
    }
}

/*
 * Runs background tasks on one shared single-thread scheduled executor, so they execute one at a
 * time; each is wrapped in TaskRunnable so its result reaches the main thread.
 */
package com.didi.dimina.container.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TaskScheduler {
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(SagaThreadFactory())

    fun <T> execute(task: BackgroundTask<T>) {
        executor.execute(TaskRunnable(task))
    }

    fun <T> schedule(task: BackgroundTask<T>?, delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
        executor.schedule(TaskRunnable(task), delay, timeUnit)
    }
}

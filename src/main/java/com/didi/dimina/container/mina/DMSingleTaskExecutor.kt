/*
 * Runs every submitted task, whether immediate, delayed or repeating, on one shared scheduled
 * thread, so tasks never overlap.
 */
package com.didi.dimina.container.mina

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * des : 单线程任务执行器
 */
object DMSingleTaskExecutor {

    // 单线程
    private val singleTaskExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(SingleThreadFactory())

    // 按顺序执行
    fun <T> execute(task: ITask<T>) {
        // Queued behind work already submitted, so immediate tasks run in submission order.
        singleTaskExecutor.execute(SingleTaskRunnable(task))
    }

    // 延时执行
    @JvmOverloads
    fun <T> schedule(task: ITask<T>?, delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
        singleTaskExecutor.schedule(SingleTaskRunnable(task), delay, timeUnit)
    }

    // 延时重复执行
    @JvmOverloads
    fun <T> scheduleAtFixedRate(task: ITask<T>?, delay: Long, period: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
        // A run that overruns its period delays the next one rather than overlapping it.
        singleTaskExecutor.scheduleAtFixedRate(SingleTaskRunnable(task), delay, period, timeUnit)
    }
}

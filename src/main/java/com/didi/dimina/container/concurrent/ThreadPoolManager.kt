/*
 * Supplies two shared background executors: a lazily built thread pool sized from the CPU count,
 * and a single HandlerThread that runs posted runnables one after another. The pool names its
 * workers through DmThreadFactory and wraps every task so exceptions are logged and reported. Both
 * executors are created on first use and kept for the life of the process. getPool is
 * synchronized, while post uses double-checked locking on a volatile handler.
 */
package com.didi.dimina.container.concurrent

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.didi.dimina.container.util.DiminaLogger
import com.didi.dimina.container.util.ErrorReporter
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object ThreadPoolManager {

    fun getThreadCount(): Int {
        return threadCount
    }

    fun setThreadCount(count: Int) {
        threadCount = count
    }

    /**
     * Created once under the object's lock, and later calls return the same pool. With 4 CPUs the
     * core size is 5 and the maximum is min(21, 24) = 21; with 8 CPUs the maximum is capped at 24.
     */
    @JvmStatic
    @Synchronized
    fun getPool(): DmThreadPool? {
        if (pool == null) {
            pool = DmThreadPool(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE.coerceAtMost(24),
                3,
                TimeUnit.SECONDS,
                LinkedBlockingDeque()
            ).apply {
                // On rejection the oldest queued task is dropped and the new one is retried.
                setRejectedExecutionHandler(ThreadPoolExecutor.DiscardOldestPolicy());
                setThreadFactory(DmThreadFactory)
                // Core threads start at once, but the next line lets even them exit after 3 idle
                // seconds.
                prestartAllCoreThreads()
                allowCoreThreadTimeOut(true)
            }
        }
        return pool
    }

    @JvmStatic
    fun post(runnable: Runnable?) {
        // Checked again inside the lock so only one HandlerThread is ever started; the thread must
        // be started before its looper is read.
        if (handler == null) {
            synchronized(ThreadPoolManager::class.java) {
                if (handler == null) {
                    handlerThread = HandlerThread("DiminaHandlerThread")
                    handlerThread?.let {
                        it.start()
                        handler = Handler(it.getLooper())
                    }
                }
            }
        }

        // A null runnable throws here instead of being posted.
        handler!!.post(runnable!!)
    }

    /**
     * Names threads DmThread#0, DmThread#1 and so on, advancing the shared threadCount by one for
     * each thread created.
     */
    private object DmThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            val lThreadCount = getThreadCount()
            setThreadCount(lThreadCount + 1)
            return Thread(runnable, "DmThread#" + lThreadCount)
        }
    }

    class DmThreadPool : ThreadPoolExecutor {
        constructor(
            corePoolSize: Int,
            maximumPoolSize: Int,
            keepAliveTime: Long,
            unit: TimeUnit?,
            workQueue: BlockingQueue<Runnable?>?
        ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue)

        constructor(
            corePoolSize: Int,
            maximumPoolSize: Int,
            keepAliveTime: Long,
            unit: TimeUnit?,
            workQueue: BlockingQueue<Runnable?>?,
            threadFactory: ThreadFactory?
        ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory)

        constructor(
            corePoolSize: Int,
            maximumPoolSize: Int,
            keepAliveTime: Long,
            unit: TimeUnit?,
            workQueue: BlockingQueue<Runnable?>?,
            handler: RejectedExecutionHandler?
        ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler)

        constructor(
            corePoolSize: Int,
            maximumPoolSize: Int,
            keepAliveTime: Long,
            unit: TimeUnit?,
            workQueue: BlockingQueue<Runnable?>?,
            threadFactory: ThreadFactory?,
            handler: RejectedExecutionHandler?
        ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler)

        /**
         * Every runnable passed to execute is wrapped, so an exception inside it is reported
         * rather than ending the worker thread.
         */
        override fun execute(runnable: Runnable) {
            super.execute(ExceptionSafeRunnable(runnable))
        }

        private class ExceptionSafeRunnable internal constructor(private val runnable: Runnable) : Runnable {
            override fun run() {
                try {
                    runnable.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                    DiminaLogger.logError(
                        "Dimina-PM DMThreadPool",
                        "线程执行 发生异常" + Log.getStackTraceString(e)
                    )
                    ErrorReporter.report(e, -501, "线程执行时发生异常->" + e.message)
                }
            }
        }
    }

    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    private val CORE_POOL_SIZE = CPU_COUNT + 1
    private val MAX_POOL_SIZE = CPU_COUNT * 5 + 1
    private var pool: DmThreadPool? = null
    private var threadCount: Int = 0
    private var handlerThread: HandlerThread? = null

    @Volatile
    private var handler: Handler? = null
}

/*
 * Creates unstarted threads for TaskScheduler's executor, each named with a fixed Saga prefix
 * followed by the counter's value.
 */
package com.didi.dimina.container.concurrent

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class SagaThreadFactory : ThreadFactory {
    private val counter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r, "[Thread-Saga]-$counter")
        return thread
    }
}

/*
 * Keeps a thread-safe queue of load listeners, created on first access, and passes each
 * completion's business parameters to every listener registered at that moment.
 */
package com.didi.webx.core

import com.didi.webx.api.IFunction
import com.didi.webx.api.ILoadH5ResListener
import java.util.concurrent.ConcurrentLinkedQueue

object LoadH5ResRegistry: IFunction {

    private val listeners = lazy { ConcurrentLinkedQueue<ILoadH5ResListener>() }

    override fun addLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        this.listeners.value.add(listener)
    }

    override fun removeLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        this.listeners.value.remove(listener)
    }

    fun notifyLoadComplete(bizParams: Map<String, Any?>) {
        // Iteration over ConcurrentLinkedQueue is weakly consistent, so a listener added or
        // removed during notification may or may not be called.
        listeners.value.forEach { it.loadComplete(bizParams) }
    }



}

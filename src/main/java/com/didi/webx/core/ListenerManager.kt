/*
 * Keeps a concurrent registry of H5 resource-load listeners and passes each completion map to
 * every registered listener.
 */
package com.didi.webx.core

import com.didi.webx.api.IFunction
import com.didi.webx.api.ILoadH5ResListener

import java.util.concurrent.ConcurrentLinkedQueue

object ListenerManager : IFunction {
    private val loadH5ResListeners: ConcurrentLinkedQueue<ILoadH5ResListener> by lazy {
        ConcurrentLinkedQueue()
    }

    override fun addLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        loadH5ResListeners.add(listener)
    }

    override fun removeLaunchLoadH5ResListener(listener: ILoadH5ResListener) {
        loadH5ResListeners.remove(listener)
    }

    /**
     * If any listener throws, the listeners after it are not called.
     */
    fun notifyLoadH5ResComplete(map : Map<String, Any?>) {
        loadH5ResListeners.forEach {
            it.loadComplete(map)
        }
    }
}

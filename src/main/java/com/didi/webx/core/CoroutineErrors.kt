/*
 * Supplies one shared coroutine exception handler that logs any uncaught exception from a
 * coroutine launched with it.
 */
package com.didi.webx.core

import com.didi.webx.util.LogUtil2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineErrors {

    @JvmField
    val handler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtil2.WebxLogger.error("--> throwable = $exception")
        }
    }

    fun getHandler(): CoroutineExceptionHandler = handler
}

/*
 * Provides the coroutine exception handler that the mapping fetch attaches.
 */
package com.didi.webx.core

import com.didi.webx.util.LogUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

val exceptionHandler: CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Only logs the exception, and the failed coroutine is not restarted.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.fe("--> throwable = $exception")
        }
    }

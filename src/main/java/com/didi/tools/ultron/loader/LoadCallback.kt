/*
 * Callback contract reporting either success or the throwable a failure produced.
 */
package com.didi.tools.ultron.loader

interface LoadCallback {
    fun onSuccess()

    fun onFailure(throwable: Throwable)
}

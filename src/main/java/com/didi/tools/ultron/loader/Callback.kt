/*
 * Two hooks: one for success, one for failure with its Throwable.
 */
package com.didi.tools.ultron.loader

interface Callback {
    fun onSuccess()

    fun onFailure(t: Throwable)
}

/*
 * Work split into a result computed off the main thread and a callback that receives that result.
 */
package com.didi.dimina.container.concurrent

interface BackgroundTask<T> {
    fun doInBackground(): T

    fun onResult(result: T)
}

/*
 * Generic object pool; acquire may return null, release returns a Boolean, and destroy takes a
 * size.
 */
package com.didi.onehybrid.api.pool

interface Pool<T> {
    fun acquire(): T?
    fun release(instance: T): Boolean
    fun size(): Int
    fun destroy(size: Int)
}

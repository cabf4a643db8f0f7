/*
 * Fixed-capacity stack of reusable instances. release pushes an instance unless that same object
 * is already pooled or the pool is full; acquire pops the most recently released one. The capacity
 * is set once by the constructor.
 */
package com.didi.onehybrid.util.pool

import com.didi.onehybrid.util.log.LogHelper

open class ObjectPool<T>(maxSize: Int) {
    init {
        // A non-positive size is only logged. With size 0, every release returns false.
        if (maxSize <= 0) {
            LogHelper.log("The max pool size must be > 0")
        }
    }

    private val pool = arrayOfNulls<Any>(maxSize)
    private var size = 0

    open fun acquire(): T? {
        try {
            return if (size > 0) {
                val lastPooledIndex = size - 1
                val instance = pool[lastPooledIndex] as T
                pool[lastPooledIndex] = null
                size--
                instance
            } else null
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return null
    }

    /**
     * @param instance 需要压入池的对象
     */
    open fun release(instance: T): Boolean {
        if (contains(instance)) {
            LogHelper.log("Already in the pool!")
            return false
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * 某个对象是否已经存在
     */
    private fun contains(instance: T): Boolean {
        // Linear identity scan over the occupied slots, so equal but distinct objects can both be
        // pooled.
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
